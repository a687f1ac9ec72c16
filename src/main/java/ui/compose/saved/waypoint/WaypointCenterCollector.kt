/*
 * Forwards only each WaypointState's centerPoint downstream and drops the rest of the state.
 */
package ui.compose.saved.waypoint

import geomath.GeoPoint2d
import kotlinx.coroutines.flow.FlowCollector

class WaypointCenterCollector(private val downstream: FlowCollector<GeoPoint2d>) : FlowCollector<WaypointState> {
  override suspend fun emit(value: WaypointState) = downstream.emit(value.centerPoint)
}
