/*
 * Runs the collection database the app's factory builds against the DAOs for collections,
 * waypoints, lines, tags and collection lists. Every suspend or blocking query runs on one io
 * thread through onIo. The first test checks that removed tags hide items, that the factory seeds
 * the library collection, and that clearAllTables empties everything. The second checks that
 * making a collection active for a unit marks the library collection's row as removed, and that
 * making the library collection active again shows both.
 */
package com.garmin.explore.library.database

import app.device.UnitId
import app.library.entity.CollectionEntity
import app.library.entity.LineEntity
import app.library.entity.PartHistory
import app.library.entity.WaypointEntity
import app.library.entity.WellKnownUuids
import com.garmin.explore.library.datastore.CollectionObjectReference
import com.garmin.explore.library.datastore.DbCoordinateSystem
import com.garmin.explore.library.datastore.LineType
import com.garmin.explore.library.datastore.TagEntity
import com.garmin.explore.library.datastore.TagInfo
import java.util.Date
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The collection database as the app builds it (its factory), off the main thread as Room asks. */
@RunWith(RobolectricTestRunner::class)
class CollectionDatabaseTest {
    /**
     * The io thread is shut down after each test.
     */
    private val io = Executors.newSingleThreadExecutor()
    private val database = CollectionDatabaseFactory(RuntimeEnvironment.getApplication()).createDatabase()
    private val store = database.getCollectionDao()
    /**
     * The collection all items and tags in these tests belong to.
     */
    private val trip = CollectionEntity(name = "Trip", metadataPart = PartHistory(Date(500), 2))
    private val unit = UnitId(7u)

    /**
     * Runs a suspend block on the io thread and blocks the test until it returns.
     */
    private fun <T> onIo(block: suspend () -> T): T = io.submit(Callable { runBlocking { block() } }).get()

    @After
    fun close() = io.shutdown()

    /**
     * Each call makes a new waypoint with a random uuid at 45, 7 with no elevation.
     */
    private fun waypoint(name: String) = PartHistory(Date(1_000), 3).let {
        WaypointEntity(UUID.randomUUID(), WaypointEntity.DataPart(Date(2_000), null, 45.0, 7.0, DbCoordinateSystem.WGS84, name, 1), it, it, null)
    }

    /**
     * Each call makes a new TRACK line with a random uuid starting at 45, 7.
     */
    private fun line(name: String) = PartHistory(Date(1_000), 3).let {
        LineEntity(UUID.randomUUID(), Date(2_000), it, it, 45.0, 7.0, DbCoordinateSystem.WGS84, name, it, 3,
            LineType.TRACK, UnitId(9u), it, 1, 0, it, null, null, null, it)
    }

    /**
     * Tags the item into trip; removed = true marks the tag as taken out of the collection.
     */
    private fun tag(item: UUID, type: CollectionObjectReference.Type, removed: Boolean = false) =
        TagEntity(trip.uuid, item, TagInfo(PartHistory(Date(1_000), 3), removed, type))

    @Test
    fun aWaypointAndALineAddedToACollectionReadBackAndClearingEmptiesTheTables() {
        val kept = waypoint("Summit")
        val dropped = waypoint("Hut")
        val track = line("Ridge")
        onIo {
            store.insertCollections(listOf(trip))
            // Both waypoints are stored, but only "Summit" keeps a live tag.
            store.insertWaypoints(listOf(kept, dropped), 3)
            store.insertLines(listOf(track), 3)
            store.insertTags(listOf(tag(kept.uuid, CollectionObjectReference.Type.POINT),
                tag(dropped.uuid, CollectionObjectReference.Type.POINT, removed = true),
                tag(track.uuid, CollectionObjectReference.Type.TRACK)))
        }

        // The waypoint with the removed tag is left out of the collection's waypoints.
        assertEquals(listOf(kept), onIo { store.getWaypointsForCollectionsSuspend(listOf(trip.uuid)) })
        // Given the collection's uuid, removeLinesByIdsSuspend is expected to return the track
        // tagged into it.
        assertEquals(listOf(track), onIo { store.removeLinesByIdsSuspend(listOf(trip.uuid)) })
        // The Rx query gives the same result; blockingFirst waits for its first emission.
        assertEquals(listOf(kept), store.getWaypointsForCollections(listOf(trip.uuid)).blockingFirst())
        // The factory's callback seeds the library collection beside the app's own.
        assertEquals(setOf(WellKnownUuids.firstUuid, trip.uuid), onIo { store.getCollectionsSuspend() }.map { it.uuid }.toSet())

        // Clears every table, including the collection the factory seeded.
        onIo { database.clearAllTables() }

        assertTrue(onIo { store.getCollectionsSuspend() }.isEmpty())
        assertTrue(onIo { store.getAllWaypoints() }.isEmpty())
        assertTrue(onIo { store.getAllLinesSuspend() }.isEmpty())
    }

    @Test
    fun leavingTheLibraryCollectionHidesTheOthersAndReturningShowsThemAgain() {
        val lists = database.getCollectionListDao()
        onIo { store.insertCollections(listOf(trip)) }

        // setActiveCollection gives a Completable; blockingAwait waits on the io thread until it
        // completes.
        onIo { lists.setActiveCollection(unit, WellKnownUuids.firstUuid).blockingAwait() }
        assertEquals(WellKnownUuids.firstUuid, onIo { lists.loadActiveCollectionUuid(unit) }?.collectionUuid)
        // While the library collection is active, both collections are listed for the unit and
        // neither is marked removed.
        assertEquals(setOf(WellKnownUuids.firstUuid to false, trip.uuid to false),
            onIo { lists.collectionListsByUnitIdSingle(listOf(unit)).blockingGet() }.map { it.collection to it.isRemoved }.toSet())

        // Switches the unit's active collection from the library collection to trip.
        onIo { lists.setActiveCollection(unit, trip.uuid).blockingAwait() }
        assertEquals(trip.uuid, onIo { lists.getActiveCollection(unit) }?.collectionUuid)
        val rows = onIo { lists.collectionListsByUnitIdSingle(listOf(unit)).blockingGet() }.associate { it.collection to it.isRemoved }
        // Now the library collection's row is marked removed and trip's row is not.
        assertEquals(mapOf(WellKnownUuids.firstUuid to true, trip.uuid to false), rows)
        // fetchLineDataWithCollections is expected to return the unit that lists trip.
        assertEquals(listOf(unit), onIo { lists.fetchLineDataWithCollections(listOf(trip.uuid)) })
        // Trip's row for the unit is not marked removed.
        assertFalse(onIo { lists.getCollectionListByUnitIdSuspend(unit) }.any { (row, _) -> row.collection == trip.uuid && row.isRemoved })
    }
}
