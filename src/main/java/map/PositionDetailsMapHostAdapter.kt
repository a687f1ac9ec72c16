/*
 * Returns the given PositionDetailsFragment itself as a MapViewConfigurationProvider, callable
 * statically from Java.
 */
package map

import ui.details.position.PositionDetailsFragment
import ui.map.MapViewConfigurationProvider

object PositionDetailsMapHostAdapter {
    @JvmStatic
    fun asMapHost(activity: PositionDetailsFragment): MapViewConfigurationProvider = activity
}
