/*
 * A rule whose condition maps each discovered device to a FilterMatch; its description may be
 * null.
 */
package com.garmin.device.discovery.filter.rules

import com.garmin.device.discovery.DiscoveredDeviceInfo

interface DiscoveryFilterRule {
    val condition: (DiscoveredDeviceInfo) -> FilterMatch
    val description: String?
    val timestamp: Long
}
