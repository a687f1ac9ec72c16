/*
 * Checks, with a real collection database, that the line and waypoint layers start from what their
 * map configuration allows. A line detail map shows no line until a ShowLine filter names one, and
 * a message details map loads no waypoints while the main map loads the stored one. Database
 * inserts and suspend loads go through onIo, which runs them on one worker thread and blocks the
 * test until each finishes.
 */
package ui.map

import android.content.Context
import app.library.entity.LineEntity
import app.library.entity.PartHistory
import app.library.entity.WaypointEntity
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.explore.library.database.CollectionDatabaseFactory
import com.garmin.explore.library.datastore.DbCoordinateSystem
import com.garmin.explore.library.datastore.LineType
import java.util.Date
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.map.mapsettings.collectionfilters.CollectionFilterRepository

/** Each map configuration starts its layers with the filter it maps to; a page then narrows them. */
@RunWith(RobolectricTestRunner::class)
class MapLayersForConfigurationTest {
    /**
     * One worker thread, so database work runs off the test thread and in the order it is
     * submitted.
     */
    private val io = Executors.newSingleThreadExecutor()
    private val context = RuntimeEnvironment.getApplication()
    private val database = CollectionDatabaseFactory(context).createDatabase()
    private val store = database.getCollectionDao()
    private val repository = CollectionFilterRepository(context.resources, store, database.getMapCollectionHideDao(),
        RxSharedPreferences.create(context.getSharedPreferences("filters", Context.MODE_PRIVATE)))

    /**
     * Runs the suspend block to completion on the worker and returns its result. Future.get blocks
     * until then and rethrows any failure wrapped in an ExecutionException.
     */
    private fun <T> onIo(block: suspend () -> T): T = io.submit(Callable { runBlocking { block() } }).get()

    /**
     * Shuts the worker down after each test so its thread can end.
     */
    @After
    fun close() = io.shutdown()

    @Test
    fun aLineDetailMapShowsNoLinesUntilItsLineIsChosen() {
        val line = LineEntity(UUID.randomUUID(), LineType.TRACK)
        onIo { store.insertLinesSuspend(listOf(line), 3) }
        // Built after the insert, so the line is already stored when visibleLines is first read.
        val lines = MapLines(store, repository, database.getLineDao(), MapViewConfiguration.LineDetail)

        assertEquals(emptyList<LineEntity>(), lines.visibleLines.blockingFirst())
        // Changing the filter changes what visibleLines emits next, so the chosen line now passes.
        lines.filter = MapLines.Filter.ShowLine(line.uuid)
        assertEquals(listOf(line.uuid), lines.visibleLines.blockingFirst().map { it.uuid })
    }

    @Test
    fun aMessageMapHidesWaypointsWhileTheMainMapShowsThemAll() {
        val history = PartHistory(Date(1_000), 3)
        val waypoint = WaypointEntity(UUID.randomUUID(),
            WaypointEntity.DataPart(Date(2_000), null, 45.0, 7.0, DbCoordinateSystem.WGS84, "Hut", 1), history, history, null)
        // The waypoint is stored with a position, so only the configuration decides whether it is
        // loaded.
        onIo { store.insertWaypoints(listOf(waypoint), 3) }

        // MessageDetails loads no waypoints even though one is stored.
        assertEquals(emptyList<WaypointEntity>(),
            onIo { MapWaypoints(store, repository, MapViewConfiguration.MessageDetails).loadCurrentWaypoints() })
        // MainMap loads the stored waypoint, matched by uuid.
        assertEquals(listOf(waypoint.uuid),
            onIo { MapWaypoints(store, repository, MapViewConfiguration.MainMap).loadCurrentWaypoints() }.map { it.uuid })
    }
}
