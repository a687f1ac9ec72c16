/*
 * Drives CollectionDaoImpl against a java.lang.reflect.Proxy that implements its Room DAO
 * interface, and a RoomDatabase whose inTransaction() answer the test sets. Every DAO call is
 * logged to calls before its answer is looked up in answers by method name; a method with no entry
 * returns null. Changes pass through CollectionDatabaseChangeRelayWrapper into a PublishRelay,
 * which each test subscribes to before acting.
 */
package com.garmin.explore.library.database.dao

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.library.entity.PartHistory
import com.garmin.explore.library.database.CollectionDatabaseChange
import com.garmin.explore.library.database.CollectionDatabaseChangeRelayWrapper
import com.garmin.explore.library.datastore.CollectionObjectReference
import com.garmin.explore.library.datastore.TagEntity
import com.garmin.explore.library.datastore.TagInfo
import com.jakewharton.rxrelay2.PublishRelay
import java.lang.reflect.Proxy
import java.util.Date
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The collection store over its Room DAO: unique collection names, uuid lists in chunks of 50, and
 * the change reports, which a transaction gathers until its end.
 */
class CollectionDaoImplTest {
    private val calls = mutableListOf<Pair<String, List<Any?>>>()
    private val answers = mutableMapOf<String, (List<Any?>) -> Any?>()
    private val roomDao = Proxy.newProxyInstance(
        CollectionDaoImpl.CollectionRoomDao::class.java.classLoader,
        arrayOf(CollectionDaoImpl.CollectionRoomDao::class.java)
    ) { _, method, args ->
        val list = args?.toList() ?: emptyList()
        // The call is recorded before its answer runs, so an answer sees its own call already
        // counted in calls.size.
        calls += method.name to list
        answers[method.name]?.invoke(list)
    } as CollectionDaoImpl.CollectionRoomDao

    /**
     * Read on every inTransaction() call; while it is true, the wrapper holds reports until
     * dispatchChanges.
     */
    private var inTransaction = false
    private val database = object : RoomDatabase() {
        override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper = error("not used")
        override fun createInvalidationTracker() = InvalidationTracker(this)
        override fun clearAllTables() = Unit
        override fun inTransaction() = inTransaction
    }
    private val relay = PublishRelay.create<CollectionDatabaseChange>()
    private val changes = CollectionDatabaseChangeRelayWrapper(relay, database)
    private val store = CollectionDaoImpl(roomDao, changes)

    @Test
    fun uniqueNameTakesTheLowestFreeSuffix() {
        // With suffixes 0, 1, 2 and 4 taken, the test expects 3; with no rows at all, it expects
        // the bare name.
        answers["getCollectionNames"] = { listOf(0, 1, 2, 4).map { NumberedLineName(it, "Trip") } }
        assertEquals("Trip-3", store.getUniqueCollectionName("Trip"))
        answers["getCollectionNames"] = { emptyList<NumberedLineName>() }
        assertEquals("Trip", store.getUniqueCollectionName("Trip"))
    }

    @Test
    fun removalFromAllCollectionsRunsInChunksAndReportsOnce() {
        val first = UUID.randomUUID()
        val other = UUID.randomUUID()
        // The store's first DAO call must be this lookup, since calls.size is 1 only then. The
        // first chunk's lookup yields first, and every later one yields other.
        answers["getCollectionUuidsForObjects"] = { if (calls.size == 1) listOf(first) else listOf(other) }
        answers["markObjectsAsRemovedFromAllCollections"] = { (it[0] as List<*>).size }
        val reported = relay.test()

        // 120 uuids run as chunks of 50, 50 and 20. Each mark answer returns its chunk size, so
        // the count sums to 120, and the one report joins the collections found across all chunks.
        val count = store.markObjectsAsRemovedFromAllCollections(List(120) { UUID.randomUUID() }, Date(), 7)

        assertEquals(120, count)
        assertEquals(listOf(50, 50, 20),
            calls.filter { it.first == "markObjectsAsRemovedFromAllCollections" }.map { (it.second[0] as List<*>).size })
        reported.assertValueCount(1)
        assertEquals(setOf(first, other), reported.values()[0].collections.updated)
    }

    @Test
    fun aTransactionGathersChangesUntilItsEnd() {
        val collection = UUID.randomUUID()
        val reported = relay.test()
        inTransaction = true

        store.insertTags(listOf(TagEntity(collection, UUID.randomUUID(),
            TagInfo(PartHistory(), false, CollectionObjectReference.Type.POINT))))
        reported.assertNoValues()
        // The second dispatch has nothing left to send, so the relay still holds one report.
        changes.dispatchChanges()
        changes.dispatchChanges()

        reported.assertValueCount(1)
        assertTrue(reported.values()[0].tagsChanged)
        assertEquals(setOf(collection), reported.values()[0].collections.updated)
    }
}
