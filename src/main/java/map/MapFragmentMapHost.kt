/*
 * Returns a MapFragment as its MapViewConfigurationProvider; this is a plain upcast.
 */
package map

import ui.map.MapFragment
import ui.map.MapViewConfigurationProvider

internal object MapFragmentMapHost {
    @JvmStatic
    fun provideMapViewConfigurationProvider(fragment: MapFragment): MapViewConfigurationProvider = fragment
}
