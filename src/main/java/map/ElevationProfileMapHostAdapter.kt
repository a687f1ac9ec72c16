/*
 * Returns the given ElevationProfileFragment itself as a MapViewConfigurationProvider, callable
 * statically from Java.
 */
package map

import ui.elevation.ElevationProfileFragment
import ui.map.MapViewConfigurationProvider

object ElevationProfileMapHostAdapter {
    @JvmStatic
    fun asMapHost(fragment: ElevationProfileFragment): MapViewConfigurationProvider = fragment
}
