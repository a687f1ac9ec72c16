/*
 * Returns the given SelectFromMapFragment itself as a MapViewConfigurationProvider, callable
 * statically from Java.
 */
package map

import ui.map.MapViewConfigurationProvider
import ui.map.select.SelectFromMapFragment

object SelectFromMapMapHostAdapter {
    @JvmStatic
    fun asMapHost(fragment: SelectFromMapFragment): MapViewConfigurationProvider = fragment
}
