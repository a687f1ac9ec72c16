/*
 * A predicate that passes a registered-device list only when it holds at least one entry.
 */
package com.garmin.explore.deviceinteraction.pairing

import com.garmin.account.database.RegisteredDevice

internal object HasDevicesFilter : (List<RegisteredDevice>) -> Boolean {

  fun hasDevices(devices: List<RegisteredDevice>): Boolean = devices.isNotEmpty()

  override fun invoke(devices: List<RegisteredDevice>): Boolean = hasDevices(devices)
}
