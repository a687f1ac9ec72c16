/*
 * Passes a pair of counts on only when both are non-null; incomplete pairs are dropped without any
 * signal, so downstream steps see only complete pairs.
 */
package ui.navigationv2.util

import kotlinx.coroutines.flow.FlowCollector

// Wrapper Collector for the mapNotNull transformation
class AdditionalDevicesMapNotNull1Collector(
    private val downstream: FlowCollector<Any?>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val pair = value as Pair<*, *>
        // A non-null element that is not an Int throws ClassCastException instead of being
        // dropped.
        val firstCount = pair.first as Int?
        val secondCount = pair.second as Int?
        (if (firstCount != null && secondCount != null) Pair(firstCount, secondCount) else null)?.let { downstream.emit(it) }
    }
}
