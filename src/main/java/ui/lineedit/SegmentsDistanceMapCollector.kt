/*
 * Formats the total length of each state: totalLength becomes a Distance, DisplayUnits picks a
 * unit from that distance and the distance system, and distanceFormatter renders the label
 * downstream. The operation state must be non-null, or a NullPointerException is thrown.
 */
package ui.lineedit

import app.coordinates.DisplayUnits
import kotlinx.coroutines.flow.FlowCollector
import rf.Distance

internal class SegmentsDistanceMapCollector(
    private val downstream: FlowCollector<String>,
    private val viewModel: LineEditSharedViewModel
) : FlowCollector<LineEditState> {

    override suspend fun emit(value: LineEditState) {
        val opState = value.operationState!!

        val distance = Distance(opState.totalLength)
        downstream.emit(
            viewModel.distanceFormatter.formatWithLabel(
                distance,
                DisplayUnits.displayUnitFor(value.distanceSystem, distance)
            )
        )
    }
}
