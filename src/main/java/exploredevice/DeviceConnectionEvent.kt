package exploredevice

import com.garmin.device.pairing.devices.DeviceInfoDTO

/**
 * What the device manager reports to the connection event stream
 * ([com.garmin.explore.deviceinteraction.DeviceConnectionEventStreamImpl]).
 */
sealed class DeviceConnectionEvent {
    /** A device connected (its handshake is complete). */
    data class Connected(val deviceInfoDTO: DeviceInfoDTO) : DeviceConnectionEvent()

    /** The device with this MAC address disconnected. */
    data class Disconnected(val deviceAddress: String) : DeviceConnectionEvent()

    /** A dual Bluetooth device now holds its Classic connection. */
    data class ConnectionTypeChanged(val deviceInfoDTO: DeviceInfoDTO) : DeviceConnectionEvent()
}
