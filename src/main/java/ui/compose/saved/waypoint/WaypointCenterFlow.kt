/*
 * Flow of waypoint center points, made by collecting the state source through a fresh
 * WaypointCenterCollector on each collection.
 */
package ui.compose.saved.waypoint

import geomath.GeoPoint2d
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class WaypointCenterFlow(private val source: Flow<WaypointState>) : Flow<GeoPoint2d> {
  override suspend fun collect(collector: FlowCollector<GeoPoint2d>) = source.collect(WaypointCenterCollector(collector))
}
