package com.garmin.device.discovery

interface DiscoveredDeviceProvider {
    /**
     * Get currently discovered devices.
     * @return list of devices
     */
    fun getDiscoveredDevices(
        activeScanOnly: Boolean = false,
        sortComparator: Comparator<DiscoveredDeviceInfo> = DiscoveredDevice.rssiComparator
    ): List<DiscoveredDeviceInfo>
}
