/*
 * Checks that reconciling pending tags against the known collections and the received items writes
 * only tags whose collection exists, and then empties the pending set.
 */
package com.garmin.explore.sync.library.device

import app.library.entity.PartHistory
import app.library.entity.WaypointEntity
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.explore.library.datastore.CollectionObjectReference
import com.garmin.explore.library.datastore.TagEntity
import com.garmin.explore.library.datastore.TagInfo
import java.lang.reflect.Proxy
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class PendingTagEntitiesTest {
    private val written = mutableListOf<Pair<String, Any?>>()
    /**
     * Records each call's method name and first argument and answers null, so the store's writes
     * can be compared.
     */
    private val store = Proxy.newProxyInstance(
        CollectionLineStore::class.java.classLoader, arrayOf(CollectionLineStore::class.java)
    ) { _, method, args -> written += method.name to args?.first(); null } as CollectionLineStore

    private fun tag(collection: UUID, item: UUID) =
        TagEntity(collection, item, TagInfo(PartHistory(), false, CollectionObjectReference.Type.POINT))

    @Test
    fun reconcileWritesOnlyTagsOfExistingCollectionsAndSettlesTheItem() {
        val item = UUID.randomUUID()
        val known = UUID.randomUUID()
        val pending = PendingTagEntities()
        pending.add(tag(known, item))
        // This tag's collection is random and not in the known set, so it is not written.
        pending.add(tag(UUID.randomUUID(), item))
        val waypoint = WaypointEntity(item, WaypointEntity.DataPart(), PartHistory(), PartHistory(), null)

        // The waypoint carries the tagged item's uuid, which settles that item, so none of its
        // tags stay pending, including the one that was not written.
        pending.reconcile(store, setOf(known), listOf(waypoint))

        // A single insertTags call carries only the known collection's tag.
        assertEquals(listOf("insertTags" to listOf(tag(known, item))), written)
        assertTrue(pending.isEmpty())
    }
}
