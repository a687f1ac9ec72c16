/*
 * Collects the upstream through an AdditionalDevicesMapNotNull1Collector, so the collector
 * receives only pairs whose two counts are both non-null.
 */
package ui.navigationv2.util

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AdditionalDevicesMapNotNull1Flow(
    private val upstream: Flow<Any?>,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) = upstream.collect(
        AdditionalDevicesMapNotNull1Collector(collector)
    )
}
