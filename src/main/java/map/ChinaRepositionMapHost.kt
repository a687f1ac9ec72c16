/*
 * Returns a ChinaRepositionGpxFragment as its MapViewConfigurationProvider; this is a plain upcast
 * with no wrapper.
 */
package map

import ui.china.ChinaRepositionGpxFragment
import ui.map.MapViewConfigurationProvider

internal object ChinaRepositionMapHost {
    @JvmStatic
    fun provideMapViewConfigurationProvider(fragment: ChinaRepositionGpxFragment): MapViewConfigurationProvider = fragment
}
