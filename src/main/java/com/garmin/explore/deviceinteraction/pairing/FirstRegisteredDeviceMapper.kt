/*
 * Wraps the first registered device of a list in a RegisteredDeviceDataRetrieved event.
 */
package com.garmin.explore.deviceinteraction.pairing

import com.garmin.account.database.RegisteredDevice

internal object FirstRegisteredDeviceMapper : (List<RegisteredDevice>) -> DeviceSetupEvent {

  /**
   * first() throws NoSuchElementException on an empty list, so the input must hold at least one
   * device.
   */
  fun toFirstRegisteredDevice(devices: List<RegisteredDevice>): DeviceSetupEvent =
      DeviceSetupEvent.RegisteredDeviceDataRetrieved(devices.first())

  override fun invoke(devices: List<RegisteredDevice>): DeviceSetupEvent =
      toFirstRegisteredDevice(devices)
}
