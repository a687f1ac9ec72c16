package devicediscovery

import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanSettings
import com.garmin.device.discovery.filter.rules.BasicAcceptRule
import com.garmin.device.discovery.filter.rules.BasicRejectRule
import com.garmin.device.discovery.filter.rules.DiscoveryFilterRule
import com.garmin.device.discovery.filter.rules.ExcludedMacRule
import android.os.Build

/**
 * Contains the discovery criteria used to identify matching devices.
 *
 * @param rules List of rules to apply to matches. All rules must have a non-negative threshold second, and no threshold second can be over 30 seconds.
 * @param scanMode (Optional) [android.bluetooth.le.ScanSettings] scanMode; defaults to [defaultScanMode]
 * @param nativeFilters list of native [android.bluetooth.le.ScanFilter] filters to pass to Android system.
 *
 * @see android.bluetooth.le.ScanSettings
 * @see android.bluetooth.le.ScanSettings.SCAN_MODE_LOW_POWER
 * @see android.bluetooth.le.ScanSettings.SCAN_MODE_BALANCED
 * @see android.bluetooth.le.ScanSettings.SCAN_MODE_LOW_LATENCY
 * @see android.bluetooth.le.ScanFilter
 * @see com.garmin.device.discovery.filter.rules.BasicAcceptRule
 * @see com.garmin.device.discovery.filter.rules.BasicRejectRule
 * @see com.garmin.device.discovery.filter.rules.ExcludedMacRule
 *
 */
class DiscoveryCriteria(
    val rules: List<DiscoveryFilterRule> = listOf(BasicAcceptRule.alwaysMatchRule()),
    val nativeFilters: List<ScanFilter> = emptyList(),
    val scanMode: Int = defaultScanMode()
) {
    /**
     * Each rule's timestamp is its threshold in seconds after scan start. CriteriaFilterer's timer
     * stops once elapsed time passes the largest threshold, so the 30-second cap bounds that
     * window.
     */
    init {
        require(rules.isNotEmpty()) { "Must supply at least one rule" }
        require(rules.all { it.timestamp >= 0 }) { "All rules must have non-negative threshold seconds" }
        require(rules.all { it.timestamp <= 30 }) { "All rules must be active at 30 seconds" }
    }

    fun getExcludedMacAddresses(): Collection<String> {
        // Only the first ExcludedMacRule is consulted; any later ones add nothing to this result.
        return (rules.firstOrNull { it is ExcludedMacRule } as ExcludedMacRule?)?.excludedMacAddresses ?: emptyList()
    }

    companion object {
        /**
         *
         * Creates a discovery criteria object.
         * @param excludedMacAddresses the devices to exclude.
         * @param allSupportedProductNumbers creates an explicit reject rule for any other product number.
         * @param preferPairMode set to true if attempting to pair new devices over already paired devices.
         * @param preferredProductNumbers these product numbers are prioritized first.
         * @param preferredUnitIds these are prioritized next.
         * @param preferBonded bonded devices are prioritized next.
         */
        fun create(
            excludedMacAddresses: Collection<String>,
            allSupportedProductNumbers: Collection<String> = emptyList(),
            preferredProductNumbers: Collection<String> = emptyList(),
            preferPairMode: Boolean = false,
            preferredUnitIds: Set<String> = emptySet(),
            preferBonded: Boolean = true
        ) : DiscoveryCriteria {

            // Rules are tried in list order and the first result other than NOT_MATCH wins, so the
            // exclusion rule is tried before every accept rule.
            val rules = mutableListOf<DiscoveryFilterRule>(ExcludedMacRule(excludedMacAddresses))

            // Counts the accept rules added so far. While it is zero, the next rule gets threshold
            // 0 so some rule can accept at once. With defaults only: the bonded rule gets 0, and
            // hasProductNumber then gets 5.
            var matchingRulesCount = 0
            if (allSupportedProductNumbers.isNotEmpty()) {
                rules += BasicRejectRule.excludedProductsRule(allSupportedProductNumbers)
                //NOTE: This is not counted as a matching rule
            }

            if (preferredProductNumbers.isNotEmpty()) {
                // In pair mode the standalone preferred-product rule waits 5 s, while the compound
                // rule added just before it, at threshold 0, is tried first.
                val preferredMatchRule = BasicAcceptRule.preferredProductsRule(preferredProductNumbers, minSecondsElapsed = if (preferPairMode) 5L else 0L)
                // In pair mode the preferred product rule is also added as part of a compound accept rule
                if (preferPairMode) {
                    rules += BasicAcceptRule.compoundAcceptMultipleRules(
                        setOf(
                            BasicAcceptRule.preferPairModeRule(),
                            preferredMatchRule
                        ),
                        0L
                    )
                    matchingRulesCount++
                }
                rules += preferredMatchRule
                matchingRulesCount++
            }

            if (preferPairMode) {
                // Pair mode applies at 0 s only if no earlier accept rule exists; otherwise it
                // waits 15 s.
                rules += BasicAcceptRule.preferPairModeRule(if (matchingRulesCount == 0) 0 else 15)
                matchingRulesCount++
            }

            // Both thresholds use the count at this point, before the unit-id and bonded rules add
            // to it. For example, with only preferredUnitIds set, both the unit-id and bonded
            // rules get 0.
            val bondedThreshold = if (matchingRulesCount == 0) 0L else 15L
            val matchThreshold = if (matchingRulesCount == 0) 0L else 10L

            if (preferredUnitIds.isNotEmpty()) {
                rules += BasicAcceptRule.preferredUnitIdsRule(preferredUnitIds.mapNotNull { it.toLongOrNull() }, matchThreshold)
                matchingRulesCount++
            }
            if (preferBonded) {
                rules += BasicAcceptRule.preferBondedRule(bondedThreshold)
                matchingRulesCount++
            }

            // Always added last as the fallback. Its threshold is 0 only when no accept rule was
            // added, that is when preferBonded is false and every preference is empty. Otherwise
            // it is 20 with pair mode or preferred products, else 5.
            val hasProductNumberThreshold = if (matchingRulesCount == 0) 0L else (if (preferPairMode || preferredProductNumbers.isNotEmpty()) 20L else 5L)
            rules += BasicAcceptRule.hasProductNumberRule(hasProductNumberThreshold)

            return DiscoveryCriteria(rules = rules)
        }
        /**
         * Default scan mode for this criteria. Defaults to [android.bluetooth.le.ScanSettings.SCAN_MODE_LOW_LATENCY] for SDK 28 or greater, [android.bluetooth.le.ScanSettings.SCAN_MODE_BALANCED] for SDK 24-27, and [android.bluetooth.le.ScanSettings.SCAN_MODE_LOW_POWER] for SDK <=23.
         */
        fun defaultScanMode(): Int {
            return if (Build.VERSION.SDK_INT >= 28) {
                ScanSettings.SCAN_MODE_LOW_LATENCY
            } else if (Build.VERSION.SDK_INT >= 24) {
                ScanSettings.SCAN_MODE_BALANCED
            } else {
                ScanSettings.SCAN_MODE_LOW_POWER
            }
        }
    }

    /**
     * Equality depends on the rules' own equals, since the lists are compared element by element.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DiscoveryCriteria) return false
        if (rules != other.rules) return false
        if (nativeFilters != other.nativeFilters) return false
        if (scanMode != other.scanMode) return false
        return true
    }

    override fun hashCode(): Int {
        var result = rules.hashCode()
        result = 31 * result + nativeFilters.hashCode()
        result = 31 * result + scanMode
        return result
    }

    override fun toString(): String {
        return "DiscoveryCriteria(rules=$rules, nativeFilters=$nativeFilters, scanMode=$scanMode)"
    }

}
