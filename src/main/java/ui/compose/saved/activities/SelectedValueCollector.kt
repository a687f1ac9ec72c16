package ui.compose.saved.activities

import geomath.GeoPoint2d

/**
 * Forwards each computed selected value to [ChartDetailsViewModel.selectedValueFlow].
 */
internal class SelectedValueCollector(private val model: ChartDetailsViewModel) :
    kotlinx.coroutines.flow.FlowCollector<GeoPoint2d> {
    override suspend fun emit(value: GeoPoint2d) {
        this.onSelectedValue(value)
    }

    /**
     * Emits [selectedValue] on the view-model's selected value flow.
     */
    private suspend fun onSelectedValue(selectedValue: GeoPoint2d) {
        // Values are forwarded unfiltered, so invalid points from SelectedValueLambda reach
        // selectedValueFlow too.
        this.model.selectedValueFlow.emit(selectedValue)
    }
}
