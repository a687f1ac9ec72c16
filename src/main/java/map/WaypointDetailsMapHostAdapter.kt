/*
 * Returns the given ui.waypoint WaypointDetailsFragment itself as a MapViewConfigurationProvider,
 * callable statically.
 */
package map

import ui.map.MapViewConfigurationProvider
import ui.waypoint.WaypointDetailsFragment

object WaypointDetailsMapHostAdapter {
    @JvmStatic
    fun asMapHost(activity: WaypointDetailsFragment): MapViewConfigurationProvider = activity
}
