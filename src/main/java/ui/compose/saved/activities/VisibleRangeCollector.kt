package ui.compose.saved.activities

import geomath.GeoPoint2d

/**
 * Updates [ChartDetailsViewModel.visibleRangeFlow] with the line points of the freshly computed visible entries.
 */
internal class VisibleRangeCollector(private val model: ChartDetailsViewModel) :
    kotlinx.coroutines.flow.FlowCollector<List<GeoPoint2d>> {
    override suspend fun emit(value: List<GeoPoint2d>) {
        this.onVisibleRangeListChanged(value)
    }

    /**
     * Emits the list even when it is empty, so observers also see ranges with no entries.
     */
    private suspend fun onVisibleRangeListChanged(list: List<GeoPoint2d>) {
        this.model.visibleRangeFlow.emit(list)
    }
}
