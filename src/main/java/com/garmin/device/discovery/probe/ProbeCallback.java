package com.garmin.device.discovery.probe;

import com.garmin.device.discovery.DiscoveredDeviceInfo;

/**
 * Receives the results of a device probe.
 */
public interface ProbeCallback {
  /**
   * Called to return results from the probe.
   * @param deviceAddress device mac address in String representation
   */
  void onProbeResult(String deviceAddress, String ip0IpAddress);

  /**
   * Called when we find a Device.
   */
  void onDeviceProbed(DiscoveredDeviceInfo discoveredDeviceInfo);

  /**
   * Called to notify the caller that the probe failed.
   * @param deviceAddress device mac address in String representation
   */
  void onProbeFailed(String deviceAddress);
}
