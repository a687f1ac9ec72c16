/*
 * Maps the selected place point of each state to an Optional GeoPoint2d: a null point emits
 * Optional.empty, and any other point is first converted with GeoPointConverter.
 */
package ui.lineedit

import geomath.GeoPoint2d
import geomath.GeoPointConverter
import kotlinx.coroutines.flow.FlowCollector
import java.util.Optional

internal class SelectedPointCollector(
    private val downstream: FlowCollector<Optional<GeoPoint2d>>
) : FlowCollector<LineEditState> {

    override suspend fun emit(value: LineEditState) {
        downstream.emit(
            Optional.ofNullable(value.selectedPlacePoint?.let { GeoPointConverter.convert(it) })
        )
    }
}
