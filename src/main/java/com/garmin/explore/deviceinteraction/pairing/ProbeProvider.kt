/*
 * Asks the DiscoveredDeviceMapper for its current device prober on each invocation. The result may
 * be null.
 */
package com.garmin.explore.deviceinteraction.pairing

import com.garmin.device.discovery.probe.DeviceProber
import app.discovery.DiscoveredDeviceMapper

/**
 * Bound reference to [DiscoveredDeviceMapper.getProbe].
 */
internal class ProbeProvider(private val mapper: DiscoveredDeviceMapper) : () -> DeviceProber? {
  override fun invoke(): DeviceProber? = mapper.getProbe()

}
