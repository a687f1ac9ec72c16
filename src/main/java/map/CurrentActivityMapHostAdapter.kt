/*
 * Returns the given CurrentActivityFragment itself as a MapViewConfigurationProvider, callable
 * statically from Java.
 */
package map

import ui.details.currentActivity.CurrentActivityFragment
import ui.map.MapViewConfigurationProvider

object CurrentActivityMapHostAdapter {
    @JvmStatic
    fun asMapHost(activity: CurrentActivityFragment): MapViewConfigurationProvider = activity
}
