/*
 * Returns the given ui.compose.saved.line LineDetailsFragment itself as a
 * MapViewConfigurationProvider, callable statically.
 */
package map

import ui.compose.saved.line.LineDetailsFragment
import ui.map.MapViewConfigurationProvider

object SavedLineDetailsMapHostAdapter {
    @JvmStatic
    fun asMapHost(fragment: LineDetailsFragment): MapViewConfigurationProvider = fragment
}
