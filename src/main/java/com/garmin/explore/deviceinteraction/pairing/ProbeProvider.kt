package com.garmin.explore.deviceinteraction.pairing

import com.garmin.device.discovery.probe.IDiscoveryProbe
import app.discovery.DiscoveredDeviceMapper

/**
 * Bound reference to [DiscoveredDeviceMapper.getProbe].
 */
internal class ProbeProvider(private val mapper: DiscoveredDeviceMapper) : () -> IDiscoveryProbe? {
  /**
   * May return null; the mapper is asked on every call.
   */
  override fun invoke(): IDiscoveryProbe? = mapper.getProbe()

}
