/*
 * Maps each upstream map to its key set; upstream is collected only when this flow is collected.
 */
package ui.navigationv2.util

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StoppedNavigatingDevicesKeysFlow<T>(private val upstream: Flow<Map<T, *>>) : Flow<Set<T>>{
    override suspend fun collect(collector: FlowCollector<Set<T>>) {
        upstream.collect(StoppedNavigatingDevicesKeysCollector(collector))
    }
}
