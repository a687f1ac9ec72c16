/*
 * Applies the same content test as DeviceListsEqualityCheck. Two search results match only when
 * their BLE lists are equal and their classic lists are equal, and a BLE mismatch short-circuits
 * the classic comparison.
 */
package com.garmin.explore.deviceinteraction.pairing

internal object DeviceListsEqualityPredicate :
    (DeviceSetupEvent.SearchForAvailableBluetoothDevicesResult,
      DeviceSetupEvent.SearchForAvailableBluetoothDevicesResult) -> Boolean {
  fun areDeviceListsEqual(
      prev: DeviceSetupEvent.SearchForAvailableBluetoothDevicesResult,
      next: DeviceSetupEvent.SearchForAvailableBluetoothDevicesResult
  ): Boolean = prev.bleDevices == next.bleDevices && prev.btcDevices == next.btcDevices

  override fun invoke(
      prev: DeviceSetupEvent.SearchForAvailableBluetoothDevicesResult,
      next: DeviceSetupEvent.SearchForAvailableBluetoothDevicesResult
  ): Boolean = areDeviceListsEqual(prev, next)
}
