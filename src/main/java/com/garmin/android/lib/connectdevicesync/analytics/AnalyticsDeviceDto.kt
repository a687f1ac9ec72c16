/*
 * Presents a DeviceInfoDTO as an AnalyticsDevice, computing each property from the wrapped DTO on
 * every read; values the DTO does not supply come back as empty strings or false.
 */
package com.garmin.android.lib.connectdevicesync.analytics

import analytics.AnalyticsDevice
import com.garmin.device.pairing.devices.DeviceInfoDTO

class AnalyticsDeviceDto(private val deviceInfoDTO: DeviceInfoDTO) : AnalyticsDevice {
    /**
     * Assignments are discarded, so the value read is always the DTO's unitId.
     */
    override var deviceId: Long
        get() = deviceInfoDTO.unitId
        set(value) {}

    override val productDisplayName: String
        get() = deviceInfoDTO.deviceName.orEmpty()

    override val applicationKey: String
        get() = ""

    /**
     * Wraps the product number in fixed text, for example 1234 gives 006-B1234-00.
     */
    val partNumber: String
        get() = "006-B" + deviceInfoDTO.productNumber + "-00"

    val displayName: String
        get() = deviceInfoDTO.deviceName.orEmpty()

    val serialNumber: String
        get() = ""

    override val partNumberPartial: String
        get() = deviceInfoDTO.productNumber.toString()

    val imageUrl: String
        get() = ""

    val isBle: Boolean
        get() = false

    val isWellnessDevice: Boolean
        get() = false

    val isBluetoothClassic: Boolean
        get() = false

    /**
     * This property is always empty
     */
    val productSku: String
        get() = ""


}
