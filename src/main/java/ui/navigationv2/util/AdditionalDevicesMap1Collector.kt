/*
 * Turns each upstream pair of two numeric counts into a pair of flags that tell whether each count
 * is above zero.
 */
package ui.navigationv2.util

import kotlinx.coroutines.flow.FlowCollector

// Wrapper Collector for the map transformation
class AdditionalDevicesMap1Collector(
    private val downstream: FlowCollector<Any?>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val pair = value as Pair<*, *>
        // Casting to Number and then calling toInt accepts any numeric type, so (0, 3L) emits
        // (false, true).
        val anAdvDevsSize = (pair.first as Number).toInt()
        val sqtDevsSize = (pair.second as Number).toInt()
        downstream.emit(Pair(anAdvDevsSize > 0, sqtDevsSize > 0))
    }
}
