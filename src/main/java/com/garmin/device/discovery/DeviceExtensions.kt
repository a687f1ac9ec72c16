/*
 * Extensions that read the classic Bluetooth address only from a DiscoveredDevice, and treat a
 * NullPointerException from the bond state as unbonded.
 */
package com.garmin.device.discovery

import android.bluetooth.BluetoothDevice

fun DiscoveredDeviceInfo.btcAddressOf(): String? {
    return (this as? DiscoveredDevice)?.btcMacAddress
}

fun DiscoveredDeviceInfo.isBonded(): Boolean {
    try {
        return device.bondState == BluetoothDevice.BOND_BONDED
    } catch (e: NullPointerException) {
        return false
    }
}
