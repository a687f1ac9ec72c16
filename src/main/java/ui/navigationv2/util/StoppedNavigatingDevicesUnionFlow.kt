/*
 * Wraps an upstream flow of set pairs so that each collector receives the union of every pair
 * instead of the pair itself.
 */
package ui.navigationv2.util

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StoppedNavigatingDevicesUnionFlow<T>(private val upstream: Flow<Pair<Set<T>?, Set<T>?>>): Flow<Set<T>> {
    override suspend fun collect(collector: FlowCollector<Set<T>>) {
        upstream.collect(StoppedNavigatingDevicesUnionCollector(collector))
    }
}
