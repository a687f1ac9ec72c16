package ui.compose.util

import geomath.GeoRect2
import geomath.MapViewport

/**
 * The map of a details or activity chart screen: the area it shows with the zoom it starts from, and the fitted
 * projection with the sheet's corner radius and slide offset (SavedTabHelper computes it).
 */
object DetailsMapProjectionUseCase {
    data class MbrAndZoom(val mbr: GeoRect2, val detailsZoom: Int)

    data class MapProjectionAndCornerRadius(
        val mapProjection: MapViewport,
        val cornerRadius: Float,
        val slideOffset: Float,
        val mbr: GeoRect2,
    )
}
