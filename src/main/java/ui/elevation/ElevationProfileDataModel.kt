package ui.elevation

import geomath.GeoPoint2d

/**
 * The profile's points with, at the same index, their elevation, distance from the start and climb so far.
 */
data class ElevationProfileDataModel(
    val points: List<GeoPoint2d>,
    val elevations: List<Float>,
    val distances: List<Float>,
    val climbingElevations: List<Float>,
)
