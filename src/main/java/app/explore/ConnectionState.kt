/*
 * Models the active Explore device as disconnected, known only by address, or connected, plain or
 * classic, carrying its device info.
 */
package app.explore

import com.garmin.device.pairing.devices.DeviceInfoDTO

/**
 * State of the active Explore device.
 */
sealed class ConnectionState {

    data class Disconnected(val deviceAddress: String) : ConnectionState()

    data class Connected(val deviceInfoDTO: DeviceInfoDTO) : ConnectionState()

    data class ClassicDeviceConnected(val deviceInfoDTO: DeviceInfoDTO) : ConnectionState()

}
