/*
 * Rejects any device whose MAC address is in the given collection and returns NOT_MATCH for all
 * others, with equality and hashing based only on that collection.
 */
package com.garmin.device.discovery.filter.rules

import com.garmin.device.discovery.DiscoveredDeviceInfo

/**
 * Reject rule for a list of MAC addresses to exclude from discovery.
 *
 * @param [excludedMacAddresses] exclude these addresses from discovery.
 */
class ExcludedMacRule(val excludedMacAddresses: Collection<String>) : DiscoveryFilterRule {
  /**
   * A zero timestamp makes isMinElapsedAtMost true for any non-negative seconds, e.g. 0 <= 5.
   */
  override val timestamp = 0L
  override val description = "ExcludedMacAddress"
  /**
   * The lookup goes through the collection's contains, so a MAC address not found there yields
   * NOT_MATCH.
   */
  override val condition =
      { deviceInfo: DiscoveredDeviceInfo ->
        if (excludedMacAddresses.contains(deviceInfo.macAddress))
            FilterMatch.REJECT
        else FilterMatch.NOT_MATCH
      }

  override fun toString(): String {
    return "ExcludedMacRule(excludedMacAddresses=$excludedMacAddresses)"
  }

  /**
   * Only the address collection is compared, because timestamp and description are the same fixed
   * values for every instance.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ExcludedMacRule) return false

    if (excludedMacAddresses != other.excludedMacAddresses) return false

    return true
  }

  override fun hashCode(): Int {
    return excludedMacAddresses.hashCode()
  }
}
