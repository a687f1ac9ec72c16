/*
 * Values for one selected profile spot, plus a highlighted index range; defaults are zero and
 * INVALID_POINT.
 */
package ui.elevation

import geomath.GeoMath
import geomath.GeoPoint2d

data class ElevationProfileValueDataModel(
    val point: GeoPoint2d = GeoMath.INVALID_POINT,
    val elevation: Float = 0f,
    val distance: Float = 0f,
    val climbingElevation: Float = 0f,
    val highlightLinePointIndexStart: Int = 0,
    val highlightLinePointIndexEnd: Int = 0,
)
