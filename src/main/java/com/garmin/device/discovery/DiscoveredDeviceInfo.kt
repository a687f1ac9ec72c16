/*
 * A device that discovery found; its model type, unit id, product number and RSSI may be null.
 */
package com.garmin.device.discovery

import android.bluetooth.BluetoothDevice

interface DiscoveredDeviceInfo {
    val device: BluetoothDevice
    val modelType: String?
    val friendlyName: String
    val macAddress: String
    val unitId: Long?
    val productNumber: String?
    val rssi: Int?
}
