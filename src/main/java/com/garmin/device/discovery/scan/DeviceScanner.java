/*
 * Receives scanner events: each found device with its criteria and callback, then the scan's
 * completion.
 */
package com.garmin.device.discovery.scan;

import com.garmin.device.discovery.DiscoveryCallback;

import devicediscovery.DiscoveryCriteria;

public interface DeviceScanner {
    public void onDeviceFound(DiscoveryCriteria criteria, DiscoveryCallback scanCallback);

    public void onScanComplete();
}
