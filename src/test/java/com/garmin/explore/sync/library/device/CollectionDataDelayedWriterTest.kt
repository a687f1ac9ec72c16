/*
 * Checks that the delayed writer holds back an active collection until the collection list it
 * depends on leaves the pending set, and then writes both in that order.
 */
package com.garmin.explore.sync.library.device

import app.device.UnitId
import app.library.entity.ActiveCollectionEntity
import app.library.entity.CollectionDao
import app.library.entity.CollectionEntity
import app.library.entity.CollectionListEntity
import app.library.entity.PartHistory
import com.garmin.explore.library.datastore.CollectionLineStore
import java.lang.reflect.Proxy
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test

class CollectionDataDelayedWriterTest {
    private val written = mutableListOf<Pair<String, Any?>>()

    /**
     * Each call on the proxy adds its method name and first argument to written and returns that
     * argument, so the writer's writes can be compared in order.
     */
    private inline fun <reified T> recorder(): T = Proxy.newProxyInstance(
        T::class.java.classLoader, arrayOf(T::class.java)
    ) { _, method, args -> written += method.name to args?.first(); args?.first() } as T

    @Test
    fun activeCollectionWaitsUntilItsPendingCollectionListIsWritten() {
        val unit = UnitId(7u)
        val collection = UUID.randomUUID()
        val list = CollectionListEntity(collection, unit, false, PartHistory())
        val active = ActiveCollectionEntity(unit, collection, PartHistory())
        val writer = CollectionDataDelayedWriter(unit, recorder<CollectionLineStore>(), recorder<CollectionDao>())

        writer.addPendingCollectionList(list)
        writer.setActiveCollection(active)
        // While the list is still pending, neither the list nor the active collection is written.
        assertEquals(emptyList<Any>(), written)

        // Removing the pending list writes it first and then the held active collection.
        writer.removePendingCollectionList(CollectionEntity(collection))
        assertEquals(listOf("insertCollectionListEntity" to list, "updateCollection" to active), written)
    }
}
