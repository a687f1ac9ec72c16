/*
 * Returns MainActivity as its MapViewConfigurationProvider; this is a plain upcast.
 */
package map

import ui.MainActivity
import ui.map.MapViewConfigurationProvider

internal object MainActivityMapHost {
    @JvmStatic
    fun provideMapViewConfigurationProvider(activity: MainActivity): MapViewConfigurationProvider = activity
}
