package ui.messages

import device.pairing.ActivitySummary

/**
 * Orders pairs by the descending sort key of their second element.
 */
internal class PairReverseComparator : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int {
        val pairA = a as Pair<*, ActivitySummary>
        val pairB = b as Pair<*, ActivitySummary>
        // Swapping the arguments sorts larger keys first; elements must be Pairs whose second is
        // an ActivitySummary.
        return compareValues(pairB.second.sortKey, pairA.second.sortKey)
    }
}
