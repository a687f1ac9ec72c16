/*
 * Immutable data for drawing one course point marker, where the label and symbol may be null.
 */
package ui.lineedit

import com.garmin.explore.assets.Symbol
import com.garmin.fit.CoursePoint
import geomath.GeoPoint2d

class PointMarkerState(
    val coordinates: GeoPoint2d,
    val label: String?,
    val symbol: Symbol?,
    val pointType: CoursePoint
)
