/*
 * Wraps a delegate comparator and, only when it reports a tie, puts a pair whose first
 * RegisteredDevice has inReachSubscriptionStatus 1 ahead of one without it.
 */
package ui.messages

import com.garmin.account.database.RegisteredDevice

internal class DefaultDevicePrimaryTiebreak(
    private val delegate: Comparator<Any?>,
) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int {
        val primary = delegate.compare(a, b)
        if (primary != 0) return primary
        val pairA = a as Pair<*, *>
        val pairB = b as Pair<RegisteredDevice, *>
        return compareValues(pairB.first.inReachSubscriptionStatus == 1, (pairA.first as RegisteredDevice).inReachSubscriptionStatus == 1)
    }
}
