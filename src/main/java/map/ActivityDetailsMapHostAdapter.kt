/*
 * Returns the given ActivityDetailsFragment itself as a MapViewConfigurationProvider, callable
 * statically from Java.
 */
package map

import ui.details.activity.ActivityDetailsFragment
import ui.map.MapViewConfigurationProvider

object ActivityDetailsMapHostAdapter {
    @JvmStatic
    fun asMapHost(fragment: ActivityDetailsFragment): MapViewConfigurationProvider = fragment
}
