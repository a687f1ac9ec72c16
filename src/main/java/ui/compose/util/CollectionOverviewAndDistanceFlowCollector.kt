/*
 * For each upstream line list, fetches that list's stats from helper.lineStatsManager, then emits
 * the same list paired with those stats downstream.
 */
package ui.compose.util

import app.library.entity.LineEntity
import kotlinx.coroutines.flow.FlowCollector

class CollectionOverviewAndDistanceFlowCollector(
    private val downstream: FlowCollector<Pair<List<LineEntity>, Any>>,
    private val helper: SavedTabHelper,
) : FlowCollector<List<LineEntity>> {

    override suspend fun emit(value: List<LineEntity>) {
        val lineStats = helper.lineStatsManager.getLineStats(value)
        downstream.emit(value to lineStats)
    }
}
