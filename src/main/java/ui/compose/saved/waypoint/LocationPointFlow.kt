/*
 * Maps a LocationInfo flow to its points by wrapping each downstream collector in
 * LocationPointCollector; nothing runs until collected.
 */
package ui.compose.saved.waypoint

import geomath.GeoPoint2d
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import location.LocationInfo

class LocationPointFlow(private val source: Flow<LocationInfo>) : Flow<GeoPoint2d?> {
  override suspend fun collect(collector: FlowCollector<GeoPoint2d?>) = source.collect(LocationPointCollector(collector))
}
