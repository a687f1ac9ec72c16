/*
 * Checks that CollectionItemsMapFactory, given a Provider wrapping a newly constructed
 * CollectionItemsFragment, produces a provider carrying the collection details map configuration.
 */
package map

import javax.inject.Provider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ui.collection.collectionitems.CollectionItemsFragment
import ui.map.MapViewConfiguration

@RunWith(RobolectricTestRunner::class)
class CollectionItemsMapFactoryTest {

    /** The collection items screen hands its map layers the collection details configuration. */
    @Test
    fun providesTheHostFragmentsMapConfiguration() {
        val fragment = CollectionItemsFragment()
        // The fragment is only constructed, never attached; the Provider just hands back that
        // instance.
        val provider = CollectionItemsMapFactory.create(Provider { fragment }).get()

        assertEquals(MapViewConfiguration.CollectionDetails, provider.mapViewConfiguration)
    }
}
