/*
 * Returns a CollectionDetailsFragment itself as its MapViewConfigurationProvider; this is a plain
 * upcast with no wrapper.
 */
package map

import ui.compose.saved.collections.CollectionDetailsFragment
import ui.map.MapViewConfigurationProvider

internal object CollectionDetailsMapHost {
    @JvmStatic
    fun provideMapViewConfigurationProvider(fragment: CollectionDetailsFragment): MapViewConfigurationProvider = fragment
}
