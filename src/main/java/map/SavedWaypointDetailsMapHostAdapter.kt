/*
 * Returns the given ui.compose.saved.waypoint WaypointDetailsFragment itself as a
 * MapViewConfigurationProvider, visible only within this module.
 */
package map

import ui.compose.saved.waypoint.WaypointDetailsFragment
import ui.map.MapViewConfigurationProvider

internal object SavedWaypointDetailsMapHostAdapter {
    @JvmStatic
    fun asMapHost(fragment: WaypointDetailsFragment): MapViewConfigurationProvider = fragment
}
