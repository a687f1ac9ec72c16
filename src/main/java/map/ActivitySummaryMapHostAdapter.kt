/*
 * Returns the given ActivitySummaryFragment itself as a MapViewConfigurationProvider, callable
 * statically from Java.
 */
package map

import ui.compose.saved.activities.ActivitySummaryFragment
import ui.map.MapViewConfigurationProvider

object ActivitySummaryMapHostAdapter {
    @JvmStatic
    fun asMapHost(fragment: ActivitySummaryFragment): MapViewConfigurationProvider = fragment
}
