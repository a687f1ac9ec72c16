/*
 * Holds what the chart details screen shows for one activity, with defaults that mark an empty
 * state.
 */
package ui.compose.saved.activities

import geomath.GeoMath
import geomath.GeoPoint2d
import geomath.GeoRect2
import java.util.UUID
import ui.compose.util.ActivityType
import ui.compose.util.ChartType

data class ChartDetailsUiState(
    val uuid: UUID = UUID.randomUUID(),
    val activityType: ActivityType = ActivityType.TRACK_ME,
    val mbr: GeoRect2 = GeoRect2(GeoMath.INVALID_POINT, GeoMath.INVALID_POINT),
    val chartStateList: List<ChartState> = emptyList(),
    val startPoint: GeoPoint2d = GeoMath.INVALID_POINT,
    val endPoint: GeoPoint2d = GeoMath.INVALID_POINT,
    val minimumChartSpacingMap: Map<ChartType, Float> = emptyMap()
)
