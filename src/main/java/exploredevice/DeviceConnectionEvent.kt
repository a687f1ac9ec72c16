package exploredevice

import com.garmin.device.pairing.devices.DeviceInfoDTO

/**
 * What the device manager reports on its connection-event stream (`DeviceStateSource.getConnectionEvents`):
 * a device that completed its connection, one that changed its connection type, and the address of
 * one that disconnected.
 */
sealed class DeviceConnectionEvent {
    data class Connected(val device: DeviceInfoDTO) : DeviceConnectionEvent()

    data class ConnectionTypeChanged(val device: DeviceInfoDTO) : DeviceConnectionEvent()

    data class Disconnected(val macAddress: String) : DeviceConnectionEvent()
}
