package com.garmin.gfdi

/**
 * The including object will be used to get infos about the device:
 **/
interface DeviceInfo {
    /**
     * @return The device Name.
     */
    val deviceName: String?

    val unitId: Long

    val connectionId: String

    val bleMacAddress: String?

    val btcMacAddress: String?

    val productNumber: Int

    val softwareVersion: Int

    val configurationFlags: Set<Int>

    val bluetoothLimitation: Int

    val isDualBluetoothConnection: Boolean
}
