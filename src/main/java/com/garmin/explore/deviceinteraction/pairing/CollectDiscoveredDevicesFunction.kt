/*
 * Takes a snapshot of the discovery manager's devices as a map keyed by MAC address, converting
 * each device through DeviceSetupService.
 */
package com.garmin.explore.deviceinteraction.pairing

import com.garmin.device.discovery.DiscoveryManager
import kotlin.jvm.internal.Ref

internal class CollectDiscoveredDevicesFunction(
    private val discoveryManager: Ref.ObjectRef<DiscoveryManager?>,
    private val service: DeviceSetupService
) :
    (Long) -> Map<String, ExploreDiscoveredDevice> {

  fun collectDiscoveredDevices(time: Long): Map<String, ExploreDiscoveredDevice> {
    // If the shared reference holds no manager yet, the result is an empty map, not an error.
    val discoveryDevices = discoveryManager.element?.getDiscoveredDevices()
        ?: return emptyMap()
    // Devices the service cannot convert are dropped, and for a repeated MAC address toMap keeps
    // the last device.
    return discoveryDevices
        .map { service.toExploreDiscoveredDevice(it) }
        .filterNotNull()
        .map { it.macAddress to it }
        .toMap()
  }

  override fun invoke(time: Long): Map<String, ExploreDiscoveredDevice> =
      collectDiscoveredDevices(time)
}
