/*
 * Returns the given ui.details.line LineDetailsFragment itself as a MapViewConfigurationProvider,
 * callable statically.
 */
package map

import ui.details.line.LineDetailsFragment
import ui.map.MapViewConfigurationProvider

object LineDetailsMapHostAdapter {
    @JvmStatic
    fun asMapHost(activity: LineDetailsFragment): MapViewConfigurationProvider = activity
}
