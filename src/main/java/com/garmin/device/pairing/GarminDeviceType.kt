package com.garmin.device.pairing

import app.pairing.BleNonSetupHandshakeStrategy
import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.device.pairing.setup.HandshakeOptions

/**
 * The device models that pairing knows by product number. The tree names no model, only two sets
 * of product numbers (the device cache's primary and secondary products, which pairing sets up;
 * the primary ones with the legacy setup), so the table holds those two families. Each pairs over
 * BLE with the options and the reconnection strategy that pairing gives any BLE device
 * (`PairingState`, `PairingReconnectHelper`). Any other product number finds no model, and its
 * callers fall back to NONE or to their default handshake.
 */
enum class GarminDeviceType(
    val handshakeOptions: HandshakeOptions? = null,
    val commaDelimitedCategories: String? = null,
    val nonSetupFlowHandshakeCompletedStrategyClassName: String? = null,
    val productNumbers: Set<String> = emptySet(),
) {
    NONE,
    PRIMARY(HandshakeOptions.RESPECT_ALWAYS_ON, null, BleNonSetupHandshakeStrategy::class.java.name, GcmCacheDevicesDao.primaryProductIds),
    SECONDARY(HandshakeOptions.RESPECT_ALWAYS_ON, null, BleNonSetupHandshakeStrategy::class.java.name, GcmCacheDevicesDao.secondaryProductIds);

    companion object {
        /** The models by product number, as text. */
        val lookupByProductNumber: Map<String, GarminDeviceType> by lazy {
            entries.flatMap { type -> type.productNumbers.map { it to type } }.toMap()
        }

        /** The name of the model with this product number; none for an unknown product. */
        fun lookupDeviceName(productNumber: String): String? = lookupByProductNumber[productNumber]?.name
    }
}
