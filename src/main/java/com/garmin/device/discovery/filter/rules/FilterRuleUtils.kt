package com.garmin.device.discovery.filter.rules

/**
 * Returns whether this rule's [timestamp] (minimum seconds elapsed) is less than or equal to
 * [seconds].
 */
fun DiscoveryFilterRule.isMinElapsedAtMost(seconds: Long): Boolean = timestamp <= seconds
