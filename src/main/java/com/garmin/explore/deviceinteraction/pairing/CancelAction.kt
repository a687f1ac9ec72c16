package com.garmin.explore.deviceinteraction.pairing

/**
 * What the device setup is asked to stop: the running Bluetooth scan, or the setup of the chosen
 * device.
 */
enum class CancelAction {
    CancelBluetoothScan,
    CancelDeviceSetup,
}
