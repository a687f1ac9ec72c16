/*
 * Returns a ChartDetailsFragment as its MapViewConfigurationProvider; this is a plain upcast with
 * no wrapper.
 */
package map

import ui.compose.saved.activities.ChartDetailsFragment
import ui.map.MapViewConfigurationProvider

internal object ChartDetailsMapHost {
    @JvmStatic
    fun provideMapViewConfigurationProvider(fragment: ChartDetailsFragment): MapViewConfigurationProvider = fragment
}
