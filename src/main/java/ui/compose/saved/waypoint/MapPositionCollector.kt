/*
 * Applies each viewport and number pair to the fragment's map settings by setting the projection
 * from the viewport; the pair's second value is not used.
 */
package ui.compose.saved.waypoint

import geomath.MapViewport
import kotlinx.coroutines.flow.FlowCollector

internal class MapPositionCollector(
    private val fragment: EditWaypointFragment
) : FlowCollector<Pair<MapViewport, Double>> {

    override suspend fun emit(value: Pair<MapViewport, Double>) {
        updateMapPosition(value)
    }

    suspend fun updateMapPosition(value: Pair<MapViewport, Double>) {
        fragment.mapSettings.setProjection(value.first)
    }
}
