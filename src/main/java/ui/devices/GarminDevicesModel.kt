/*
 * Groups device list items into paired, registered and gcm lists.
 */
package ui.devices

data class GarminDevicesModel(
    val pairedDevices: List<DeviceListItemModel>, val registeredDevices: List<DeviceListItemModel>,
    val gcmDevices: List<DeviceListItemModel>
)
