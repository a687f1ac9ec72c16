package ui.devices

/**
 * Groups the paired, registered and GCM device lists for one devices screen update.
 */
data class GarminDevicesModel(
    val pairedDevices: List<GarminDevice>, val registeredDevices: List<GarminDevice>,
    val gcmDevices: List<GcmDeviceInfo>
)
