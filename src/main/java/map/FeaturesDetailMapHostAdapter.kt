/*
 * Returns the given FeaturesDetailFragment itself as a MapViewConfigurationProvider, callable
 * statically from Java.
 */
package map

import ui.features.FeaturesDetailFragment
import ui.map.MapViewConfigurationProvider

object FeaturesDetailMapHostAdapter {
    @JvmStatic
    fun asMapHost(fragment: FeaturesDetailFragment): MapViewConfigurationProvider = fragment
}
