package ui.lineedit

import app.coordinates.DisplayUnits
import kotlinx.coroutines.flow.FlowCollector

internal class SegmentsDistanceMapCollector(
    private val downstream: FlowCollector<String>,
    private val viewModel: LineEditSharedViewModel
) : FlowCollector<LineEditState> {

    override suspend fun emit(value: LineEditState) {
        // Throws on a null operation state, so the upstream must first pass through
        // SegmentsDistanceFilterFlow.
        val opState = value.operationState!!

        val distance = opState.getTotalLength()
        // The unit depends on both distance system and distance, so a change in either can change
        // the text.
        downstream.emit(
            viewModel.getDistanceFormatter().format(
                distance,
                DisplayUnits.displayUnitFor(value.distanceSystem, distance)
            )
        )
    }
}
