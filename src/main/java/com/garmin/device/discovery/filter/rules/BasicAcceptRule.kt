package com.garmin.device.discovery.filter.rules

import com.garmin.device.discovery.DiscoveredDevice
import com.garmin.device.discovery.DiscoveredDeviceInfo
import com.garmin.device.discovery.isBonded

/**
 * Basic rule that accepts any device that has the condition set to true.
 *
 * @param [shouldAccept] Accept changes based on [Discovered Device Information][DiscoveredDeviceInfo]
 */
class BasicAcceptRule(
    val shouldAccept: (DiscoveredDeviceInfo) -> Boolean,
    override val timestamp: Long = 0L,
    override val description: String? = null
) : DiscoveryFilterRule {

  /**
   * Applying a rule only ever yields ACCEPT or NOT_MATCH. A false result never rejects a device,
   * so other rules still get to decide.
   */
  override val condition =
      fun(deviceInfo: DiscoveredDeviceInfo): FilterMatch {
        return if (shouldAccept(deviceInfo)) FilterMatch.ACCEPT else FilterMatch.NOT_MATCH
      }

  override fun toString(): String {
    // The labels differ from the property names: timestamp prints as minSecondsElapsed and
    // description as ruleIdentifier.
    return "BasicAcceptRule(" +
        "shouldAccept=$shouldAccept, " +
        "minSecondsElapsed=$timestamp, " +
        "ruleIdentifier=$description" +
        ")"
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is BasicAcceptRule) return false

    // Function objects usually compare by instance. Two rules built from separate lambdas with the
    // same body are therefore normally unequal.
    if (shouldAccept != other.shouldAccept) return false
    if (timestamp != other.timestamp) return false
    if (description != other.description) return false

    return true
  }

  /**
   * Hashes the same three fields that equals compares, so equal rules hash alike.
   */
  override fun hashCode(): Int {
    var result = shouldAccept.hashCode()
    result = 31 * result + timestamp.hashCode()
    result = 31 * result + (description?.hashCode() ?: 0)
    return result
  }

  /**
   * In compoundAcceptMultipleRules, an empty collection accepts every device. Once one rule
   * returns false, the rules after it are not called. Only minSecondsElapsed applies; the inner
   * rules' timestamps are ignored. Descriptions are joined with "-" and a null becomes empty, e.g.
   * ProductNumber and null give "ProductNumber-".
   */
  companion object {
    /** This will always match the rule */
    fun alwaysMatchRule(minSecondsElapsed: Long = 0L): BasicAcceptRule =
        BasicAcceptRule({ true }, minSecondsElapsed)

    /**
     * This rule will return true only if all [rules] accepts the given device.
     *
     * @param [rules] rules are applied in order, from first to last of the collection.
     * @param [minSecondsElapsed] when to start applying the rule
     */
    fun compoundAcceptMultipleRules(
        rules: Collection<BasicAcceptRule>,
        minSecondsElapsed: Long
    ): BasicAcceptRule =
        BasicAcceptRule(
            { device -> rules.fold(true) { initial, rule -> initial && rule.shouldAccept(device) } },
            minSecondsElapsed,
            rules.map { it.description }.joinToString("-") { it ?: "" })

    /**
     * This rule accepts a device whose [DiscoveredDeviceInfo.productNumber] is contained in
     * [preferredProductNumbers].
     *
     * @param [preferredProductNumbers] List of preferred products
     * @param [minSecondsElapsed] when to start checking the first device
     */
    fun preferredProductsRule(
        preferredProductNumbers: Collection<String>,
        minSecondsElapsed: Long
    ): BasicAcceptRule =
        BasicAcceptRule(
            { device -> preferredProductNumbers.any { it == device.productNumber } },
            minSecondsElapsed,
            "ProductNumber")

    /**
     * This rule accepts a device that has a non-empty [DiscoveredDeviceInfo.productNumber].
     *
     * @param [minSecondsElapsed] when to start checking the first device
     */
    fun hasProductNumberRule(minSecondsElapsed: Long): BasicAcceptRule =
        BasicAcceptRule(
            { device -> !device.productNumber.isNullOrEmpty() },
            minSecondsElapsed,
            "HasAnyProductNumber")

    /**
     * This rule will check against [DiscoveredDeviceInfo.unitId] if the list of [preferredUnitIds]
     * contain the unit id.
     *
     * @param [preferredUnitIds] Filters by [unitId][DiscoveredDeviceInfo.unitId](s)
     * @param [minSecondsElapsed] when to start checking the first device
     */
    fun preferredUnitIdsRule(
        preferredUnitIds: Collection<Long>,
        minSecondsElapsed: Long
    ): BasicAcceptRule =
        BasicAcceptRule(
            { device -> device.unitId != null && preferredUnitIds.contains(device.unitId!!) },
            minSecondsElapsed,
            "PreferredUnitId")

    /**
     * Accept rule for devices in pairing mode. Will only check for the [DiscoveredDevice] type.
     *
     * @param [minSecondsElapsed] when to start checking the first device
     */
    fun preferPairModeRule(minSecondsElapsed: Long = 0L): BasicAcceptRule =
        BasicAcceptRule(
            { device -> device is DiscoveredDevice && device.isFlagOneSet() },
            minSecondsElapsed,
            "PairMode")

    /**
     * Accept rule for devices that are already bonded.
     *
     * @param [minSecondsElapsed] when to start checking the first device
     */
    fun preferBondedRule(minSecondsElapsed: Long): BasicAcceptRule =
        BasicAcceptRule({ device -> device.isBonded() }, minSecondsElapsed, "AlreadyBonded")
  }
}
