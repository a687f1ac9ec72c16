package ui.devices.pairing

import com.garmin.explore.deviceinteraction.adapter.ConnectedDeviceInfo

/**
 * Sealed, so a when over both subclasses needs no else branch.
 */
sealed class PairingDevice {
    data class Bluetooth(val model: BluetoothDeviceModel) : PairingDevice()
    data class Connect(val model: ConnectedDeviceInfo) : PairingDevice()
}
