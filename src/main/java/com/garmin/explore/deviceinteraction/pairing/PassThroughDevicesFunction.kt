/*
 * An identity function that returns the search result unchanged. It only widens the static type to
 * DeviceSetupEvent, so the result fits a stream of general setup events.
 */
package com.garmin.explore.deviceinteraction.pairing

internal object PassThroughDevicesFunction :
    (DeviceSetupEvent.SearchForAvailableBluetoothDevicesResult) -> DeviceSetupEvent {
  fun passThroughDevices(
      devices: DeviceSetupEvent.SearchForAvailableBluetoothDevicesResult
  ): DeviceSetupEvent = devices

  override fun invoke(
      devices: DeviceSetupEvent.SearchForAvailableBluetoothDevicesResult
  ): DeviceSetupEvent = passThroughDevices(devices)
}
