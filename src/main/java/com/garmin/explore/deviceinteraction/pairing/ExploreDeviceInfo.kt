/*
 * A plain value record that implements the DeviceInfo interface, carrying a device's Bluetooth
 * addresses, identifiers, name, product and software numbers; bluetoothLimitation is 0 unless
 * given.
 */
package com.garmin.explore.deviceinteraction.pairing

import com.garmin.gfdi.DeviceInfo

data class ExploreDeviceInfo(
    override val bleMacAddress: String?,
    override val bluetoothLimitation: Int = 0,
    override val btcMacAddress: String?,
    override val configurationFlags: Set<Int>,
    override val connectionId: String,
    override val deviceName: String,
    override val isDualBluetoothConnection: Boolean,
    override val productNumber: Int,
    override val softwareVersion: Int,
    override val unitId: Long,
) : DeviceInfo
