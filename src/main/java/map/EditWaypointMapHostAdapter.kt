/*
 * Returns the given EditWaypointFragment itself as a MapViewConfigurationProvider, callable
 * statically from Java.
 */
package map

import ui.compose.saved.waypoint.EditWaypointFragment
import ui.map.MapViewConfigurationProvider

object EditWaypointMapHostAdapter {
    @JvmStatic
    fun asMapHost(fragment: EditWaypointFragment): MapViewConfigurationProvider = fragment
}
