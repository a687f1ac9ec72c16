/*
 * Runs CollectionFilterRepository over a real collection database, the hide DAO from that same
 * database, and a preferences file. The first test builds two collections and three waypoints,
 * tags one waypoint into each collection, turns unorganized data on and hides one collection. It
 * then reads the filtered waypoints both by the suspend call and by the Rx stream, and finally
 * turns the toggle off and clears it. The second test checks the default when nothing was ever
 * stored. All database and suspend work goes through onIo.
 */
package ui.map.mapsettings.collectionfilters

import android.content.Context
import app.library.entity.CollectionEntity
import app.library.entity.PartHistory
import app.library.entity.WaypointEntity
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.explore.library.database.CollectionDatabaseFactory
import com.garmin.explore.library.datastore.CollectionObjectReference
import com.garmin.explore.library.datastore.DbCoordinateSystem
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

/** The map's collection filters: the stored unorganized toggle and the hidden collections. */
@RunWith(RobolectricTestRunner::class)
class CollectionFilterRepositoryTest {
    /**
     * One background thread, so database calls leave the test thread and run one at a time in the
     * order they are submitted.
     */
    private val io = Executors.newSingleThreadExecutor()
    private val context = RuntimeEnvironment.getApplication()
    private val database = CollectionDatabaseFactory(context).createDatabase()
    private val store = database.getCollectionDao()
    private val hideDao = database.getMapCollectionHideDao()
    private val repository = CollectionFilterRepository(context.resources, store, hideDao,
        RxSharedPreferences.create(context.getSharedPreferences("filters", Context.MODE_PRIVATE)))

    /**
     * Runs the suspend block in runBlocking on the io thread and blocks for its value; an
     * exception in the block comes out of get() as an ExecutionException.
     */
    private fun <T> onIo(block: suspend () -> T): T = io.submit(Callable { runBlocking { block() } }).get()

    /**
     * Stops the io thread after each test.
     */
    @After
    fun close() = io.shutdown()

    /**
     * One history part fills both history slots, and every call gets a fresh random uuid, so
     * waypoints with the same name still differ.
     */
    private fun waypoint(name: String) = PartHistory(Date(1_000), 3).let {
        WaypointEntity(UUID.randomUUID(), WaypointEntity.DataPart(Date(2_000), null, 45.0, 7.0, DbCoordinateSystem.WGS84, name, 1), it, it, null)
    }

    @Test
    fun theStoredToggleAndHiddenCollectionsDecideWhichWaypointsShow() {
        val shown = CollectionEntity(name = "Trip")
        val hidden = CollectionEntity(name = "Old")
        val loose = waypoint("Loose")
        val inShown = waypoint("Summit")
        val inHidden = waypoint("Hut")
        onIo {
            store.insertCollections(listOf(shown, hidden))
            store.insertWaypoints(listOf(loose, inShown, inHidden), 3)
            // Links inShown to shown and inHidden to hidden; loose gets no tag, which makes it the
            // unorganized waypoint.
            store.insertTags(listOf(shown to inShown, hidden to inHidden).map { (collection, item) ->
                TagEntity(collection.uuid, item.uuid, TagInfo(PartHistory(Date(1_000), 3), false, CollectionObjectReference.Type.POINT))
            })
            repository.enableUnorganized()
            // Marking a collection as not synced in the hide DAO is what hides it from the map.
            hideDao.setSynced(hidden.uuid, false)
        }

        // Expects insertion order with the hidden collection's waypoint dropped; the suspend call
        // and the stream must agree.
        assertEquals(listOf(loose, inShown), onIo { repository.getFilteredWaypointsSuspend() })
        assertEquals(listOf(loose, inShown), repository.getFilteredWaypoints().blockingFirst())
        // False because one collection is hidden.
        assertFalse(repository.getAllEnabled().blockingFirst())

        // Turning unorganized data off also hides every collection.
        onIo { repository.disableUnorganized() }
        assertEquals(emptyList<WaypointEntity>(), onIo { repository.getFilteredWaypointsSuspend() })
        // True once anything is filtered out.
        assertTrue(repository.getDataFiltered().blockingFirst())

        // Clearing the stored toggle falls back to its default, shown.
        repository.clearUnorganized().blockingAwait()
        // enabledObservable reads the stored toggle, so this checks that the default comes back
        // after the clear.
        assertTrue(repository.enabledObservable.blockingFirst())
    }

    @Test
    fun unorganizedWaypointsShowWhileTheToggleWasNeverSet() {
        // A fresh repository with no toggle written, so the stored default alone decides.
        val loose = waypoint("Loose")
        onIo { store.insertWaypoints(listOf(loose), 3) }

        assertEquals(listOf(loose), onIo { repository.getFilteredWaypointsSuspend() })
    }
}
