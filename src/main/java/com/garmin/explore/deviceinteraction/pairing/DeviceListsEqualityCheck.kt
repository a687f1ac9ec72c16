/*
 * Compares two Bluetooth search results by content. They are equal only when both their BLE device
 * lists and their classic device lists are equal under the collections' own equals.
 */
package com.garmin.explore.deviceinteraction.pairing

internal object DeviceListsEqualityCheck :
    (DeviceSetupEvent.SearchForAvailableBluetoothDevicesResult,
      DeviceSetupEvent.SearchForAvailableBluetoothDevicesResult) -> Boolean {
  fun areDeviceListsEqual(
      prev: DeviceSetupEvent.SearchForAvailableBluetoothDevicesResult,
      current: DeviceSetupEvent.SearchForAvailableBluetoothDevicesResult
  ): Boolean = prev.bleDevices == current.bleDevices && prev.btcDevices == current.btcDevices

  override fun invoke(
      prev: DeviceSetupEvent.SearchForAvailableBluetoothDevicesResult,
      current: DeviceSetupEvent.SearchForAvailableBluetoothDevicesResult
  ): Boolean = areDeviceListsEqual(prev, current)
}
