package ui.compose.util

import geomath.MapViewport

/**
 * The map of a waypoint details screen: the projection fitted around the waypoint with the sheet's
 * corner radius and slide offset (SavedTabHelper computes it).
 */
object WaypointDetailsMapProjectionUseCase {
    data class MapProjectionAndCornerRadius(
        val mapProjection: MapViewport,
        val cornerRadius: Float,
        val slideOffset: Float,
    )
}
