package devicediscovery

import com.garmin.device.discovery.DiscoveredDeviceInfo

/**
 * Told of each device that the criteria filter accepts, once per MAC address and run.
 */
interface ScanListener {
    fun onDeviceAccepted(device: DiscoveredDeviceInfo)
}
