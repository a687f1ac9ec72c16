/*
 * When collected, this flow collects the upstream through an AdditionalDevicesMap1Collector, so
 * each count pair reaches the collector as a pair of positive-count flags.
 */
package ui.navigationv2.util

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AdditionalDevicesMap1Flow(
    private val upstream: Flow<Any?>,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) = upstream.collect(
        AdditionalDevicesMap1Collector(collector)
    )
}
