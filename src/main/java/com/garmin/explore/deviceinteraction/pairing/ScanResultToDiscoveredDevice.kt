/*
 * Converts a BLE scan result into discovered device info by handing the parsing to
 * DeviceSetupService, which may return null.
 */
package com.garmin.explore.deviceinteraction.pairing

import android.bluetooth.le.ScanResult
import com.garmin.device.discovery.DiscoveredDeviceInfo
import devicediscovery.DiscoveryCriteria

internal class ScanResultToDiscoveredDevice(private val service: DeviceSetupService) :
    (ScanResult, DiscoveryCriteria) -> DiscoveredDeviceInfo? {
  /**
   * The criteria parameter only fits the two-argument function type; only the scan result reaches
   * the service.
   */
  fun toDiscoveredDevice(result: ScanResult, criteria: DiscoveryCriteria): DiscoveredDeviceInfo? =
      service.parseScanResult(result)

  override fun invoke(result: ScanResult, criteria: DiscoveryCriteria): DiscoveredDeviceInfo? =
      toDiscoveredDevice(result, criteria)
}
