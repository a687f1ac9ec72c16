/*
 * Pushes each (width, height) pair from MapLayoutChanges into the view-model's mapSizeFlow, in the
 * order received.
 */
package ui.compose.saved.activities

import kotlinx.coroutines.flow.FlowCollector

internal class MapSizeCollector(private val model: ChartDetailsViewModel) :
    FlowCollector<Pair<Int, Int>> {
    override suspend fun emit(value: Pair<Int, Int>) {
        this.onMapSizeChanged(value)
    }

    private suspend fun onMapSizeChanged(size: Pair<Int, Int>) {
        this.model.mapSizeFlow.emit(size)
    }
}
