/*
 * Wraps a flow of line lists so that collecting it re-emits each list paired with the stats from
 * helper.lineStatsManager. This work runs lazily, once for each collect call.
 */
package ui.compose.util

import app.library.entity.LineEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CollectionOverviewAndDistanceFlow(
    private val upstream: Flow<List<LineEntity>>,
    private val helper: SavedTabHelper,
) : Flow<Pair<List<LineEntity>, Any>> {

    override suspend fun collect(collector: FlowCollector<Pair<List<LineEntity>, Any>>) {
        upstream.collect(
            CollectionOverviewAndDistanceFlowCollector(
                downstream = collector,
                helper = helper,
            )
        )
    }
}
