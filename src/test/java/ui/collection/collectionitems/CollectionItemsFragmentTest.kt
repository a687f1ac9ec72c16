package ui.collection.collectionitems

import org.robolectric.RuntimeEnvironment
import app.coordinates.CollectionNameFormatter
import app.library.entity.CollectionEntity
import app.library.entity.WellKnownUuids
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sharing.ShareInfo

/**
 * The collection screen's title: the collection's name (Unnamed when blank, Library for the
 * whole library), and the fragment keeps the uuid and name it shares.
 */
@RunWith(RobolectricTestRunner::class)
class CollectionItemsFragmentTest {
    private val fragment = CollectionItemsFragment().apply {
        syncHelper = CollectionNameFormatter(RuntimeEnvironment.getApplication().resources)
    }
    private val titleBuilder = CollectionTitleBuilder(fragment)

    @Test
    fun titleIsTheCollectionNameAndTheFragmentSharesIt() {
        val uuid = UUID.randomUUID()
        assertEquals("Trip", titleBuilder(CollectionEntity(uuid, "Trip")).toString())
        assertEquals(ShareInfo(uuid, "Trip"), fragment.collectionIdentity)

        assertEquals("Unnamed", titleBuilder(CollectionEntity(uuid, " ")).toString())
        assertEquals("Library", titleBuilder(CollectionEntity(WellKnownUuids.firstUuid, "Trip")).toString())
    }
}
