/*
 * Returns the given PointDetailsFragment itself as a MapViewConfigurationProvider, callable
 * statically from Java.
 */
package map

import ui.details.point.PointDetailsFragment
import ui.map.MapViewConfigurationProvider

object PointDetailsMapHostAdapter {
    @JvmStatic
    fun asMapHost(fragment: PointDetailsFragment): MapViewConfigurationProvider = fragment
}
