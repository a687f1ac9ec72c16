/*
 * Returns the given CollectionItemsFragment itself as a MapViewConfigurationProvider, callable
 * statically from Java.
 */
package map

import ui.collection.collectionitems.CollectionItemsFragment
import ui.map.MapViewConfigurationProvider

object CollectionItemsMapHostAdapter {
    @JvmStatic
    fun asMapHost(fragment: CollectionItemsFragment): MapViewConfigurationProvider = fragment
}
