/*
 * Each collection of the upstream is wrapped in an AdditionalDevicesMap2Collector that shares one
 * helper, so every flag pair becomes a single Boolean.
 */
package ui.navigationv2.util

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AdditionalDevicesMap2Flow(
    private val upstream: Flow<Any?>,
    private val helper: NavigationCapableDevicesHelper,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) = upstream.collect(
        AdditionalDevicesMap2Collector(collector, helper)
    )
}
