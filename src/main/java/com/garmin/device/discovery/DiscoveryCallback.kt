package com.garmin.device.discovery

/**
 * A callback for listening to discovery results.
 */
interface DiscoveryCallback {

    /**
     * Called once discovery identifies a compatible device.
     *
     * @param device Discovered device matching search criteria
     */
    fun onDeviceFound(device: DiscoveredDeviceInfo)

    /**
     * Called if the underlying BLE scan fails, or cannot start.
     *
     * @param failure reason for failure
     */
    fun onFailure(failure: DiscoveryFailure) {
        /* no-op */
    }

    /**
     * Checks the activity state.
     * @return true if the discovery callback is active.
     */
    fun isActive() = false
}
