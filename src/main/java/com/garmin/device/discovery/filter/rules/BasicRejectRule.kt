package com.garmin.device.discovery.filter.rules

import com.garmin.device.discovery.DiscoveredDeviceInfo

/**
 * Basic rule that rejects a device if the [condition] matches.
 *
 * @param [shouldReject] Reject changes based on [DiscoveredDeviceInfo]
 */
class BasicRejectRule(
    val shouldReject: (DiscoveredDeviceInfo) -> Boolean,
    override val timestamp: Long = 0L,
    override val description: String? = null
) : DiscoveryFilterRule {

  override val condition =
      fun(deviceInfo: DiscoveredDeviceInfo): FilterMatch {
        // Mirrors BasicAcceptRule: only REJECT or NOT_MATCH, never ACCEPT. A false result leaves
        // the device for other rules.
        return if (shouldReject(deviceInfo)) FilterMatch.REJECT else FilterMatch.NOT_MATCH
      }

  override fun toString(): String {
    return "BasicRejectRule(" +
        "shouldReject=$shouldReject, " +
        "minSecondsElapsed=$timestamp, " +
        "ruleIdentifier=$description" +
        ")"
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is BasicRejectRule) return false

    // shouldReject is compared by its own equals, which for lambdas normally means the same
    // instance.
    if (shouldReject != other.shouldReject) return false
    if (timestamp != other.timestamp) return false
    if (description != other.description) return false

    return true
  }

  override fun hashCode(): Int {
    var result = shouldReject.hashCode()
    result = 31 * result + timestamp.hashCode()
    result = 31 * result + (description?.hashCode() ?: 0)
    return result
  }

  /**
   * When supportedProductNumbers is non-empty, a device with a null productNumber is always
   * rejected, because no String equals null. These rules keep the default timestamp of 0.
   */
  companion object {
        /**
         * A rule that will reject any product that is not in the [supportedProductNumbers] list as
         * [BasicRejectRule]. An empty list rejects nothing.
         *
         * @param [supportedProductNumbers] Filters by [productNumber][DiscoveredDeviceInfo.productNumber](s)
         */
        fun excludedProductsRule(supportedProductNumbers: Collection<String>) = BasicRejectRule(
            shouldReject = { device ->
                supportedProductNumbers.isNotEmpty() &&
                    !supportedProductNumbers.any { it == device.productNumber }
            },
            description = "UnsupportedProductNumber")
    }
}
