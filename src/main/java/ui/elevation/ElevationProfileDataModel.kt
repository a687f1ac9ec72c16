package ui.elevation

import geomath.GeoPoint2d
import rf.Length

/**
 * Every entry in every list is nullable, so readers must handle missing values.
 */
data class ElevationProfileDataModel(
    val points: List<GeoPoint2d?>,
    val elevations: List<Length?>,
    val distances: List<Length?>,
    val climbingElevations: List<Length?>,
)
