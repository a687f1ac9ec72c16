package ui.compose.saved.waypoint

import geomath.GeoPoint2d
import kotlinx.coroutines.flow.FlowCollector
import location.LocationInfo

/**
 * Only each location's point goes downstream, null when the fix has none; the other LocationInfo
 * fields are dropped.
 */
class LocationPointCollector(private val downstream: FlowCollector<GeoPoint2d?>) : FlowCollector<LocationInfo> {
  override suspend fun emit(value: LocationInfo) =
    downstream.emit(value.point)
}
