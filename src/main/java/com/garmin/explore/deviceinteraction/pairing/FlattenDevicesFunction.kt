/*
 * Drops the keys of a device map and returns its values as a new list in the map's iteration
 * order.
 */
package com.garmin.explore.deviceinteraction.pairing

internal object FlattenDevicesFunction : (Map<String, PairingDevice>) -> List<PairingDevice> {
  fun flattenDevices(devices: Map<String, PairingDevice>): List<PairingDevice> = devices.values.toList()

  override fun invoke(devices: Map<String, PairingDevice>): List<PairingDevice> = flattenDevices(devices)
}
