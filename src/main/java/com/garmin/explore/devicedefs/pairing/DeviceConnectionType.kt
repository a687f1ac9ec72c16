package com.garmin.explore.devicedefs.pairing

/**
 * How a paired device is connected: Bluetooth Low Energy or classic Bluetooth.
 */
enum class DeviceConnectionType {
    BLE,
    BTC;

    companion object
}
