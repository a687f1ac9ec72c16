package com.garmin.device.discovery.filter.rules

/**
 * Result of condition filter application against the [DiscoveredDeviceInfo] list.
 *
 * @see [DiscoveryFilterRule]
 */
enum class FilterMatch {
  /** Accept a matched device */
  ACCEPT,
  /** Reject a matched device */
  REJECT,
  /** Device didn't match any rule, it will be ignored. */
  NOT_MATCH
}
