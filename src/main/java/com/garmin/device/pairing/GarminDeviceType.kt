package com.garmin.device.pairing

import com.garmin.device.pairing.setup.HandshakeOptions

/**
 * The device models that pairing knows by product number. The tree gives no product table, so
 * this is its plainest form: NONE alone and an empty table, so that no product number finds a
 * model and every caller falls back to NONE or to its default handshake.
 */
enum class GarminDeviceType(
    val handshakeOptions: HandshakeOptions? = null,
    val commaDelimitedCategories: String? = null,
    val nonSetupFlowHandshakeCompletedStrategyClassName: String? = null,
) {
    NONE;

    companion object {
        /** The models by product number, as text. */
        val lookupByProductNumber: Map<String, GarminDeviceType> = emptyMap()

        /** The name of the model with this product number; none for an unknown product. */
        fun lookupDeviceName(productNumber: String): String? = lookupByProductNumber[productNumber]?.name
    }
}
