/*
 * Turns an upstream flow of SyncStatus values into (unit id, is navigation line) pairs by way of
 * SyncingNavigationLineCollector.
 */
package ui.navigationv2.util

import app.device.UnitId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SyncingNavigationLineFlow<T>(private val upstream: Flow<T>) : Flow<Pair<UnitId, Boolean>>{
    override suspend fun collect(collector: FlowCollector<Pair<UnitId, Boolean>>) {
        upstream.collect(SyncingNavigationLineCollector(collector))
    }
}
