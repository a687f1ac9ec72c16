/*
 * Immutable snapshot of line-editing gesture state, whose defaults describe an empty line in WGS84
 * with calculated routing, nothing selected or dragged, and normal edits allowed.
 */
package ui.lineedit

import com.garmin.sync.RoutingMode
import geomath.GeoCoordinateSystem
import geomath.ParcelableGeoPoint2d

data class LineGestureState(
    val namedPoints: List<LineEditPoint> = emptyList(),
    val coordinateSystem: GeoCoordinateSystem = GeoCoordinateSystem.WGS84,
    val courseSegments: List<CourseSegment> = emptyList(),
    val routingMode: RoutingMode = RoutingMode.Calculated,
    val selectedIndex: Int? = null,
    val selectedPoint: LineEditPoint? = null,
    val dragStartPosition: ParcelableGeoPoint2d? = null,
    val isNormalEditOperationAllowed: Boolean = true
)
