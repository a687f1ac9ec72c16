/*
 * Saves parsed GPX into an existing collection through GpxImportDatabaseUtils and checks what was
 * stored. Tags link waypoints, routes and tracks to the collection. Lines sit in the database, and
 * their points sit in the line data file store. Each test parses a GPX body, saves it into the
 * collection "Trip" and checks the GpxSaveResult: full success, partial success for a long route,
 * and an error when nothing can be imported.
 */
package com.garmin.explore.gpx

import app.device.UnitId
import app.gpx.GpxSerializerFactory
import app.library.entity.CollectionEntity
import app.library.entity.PartHistory
import com.garmin.explore.library.database.CollectionDatabaseFactory
import com.garmin.explore.library.datastore.CollectionObjectReference.Type
import java.util.Date
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import librarydata.AndroidPlatformFileHelper
import librarydata.LineDataFileStore
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sync.PointLabelProvider
import ui.stringformat.DateFormatter

/** A GPX file's waypoints, routes and tracks land in the collection that the import made for it. */
@RunWith(RobolectricTestRunner::class)
class GpxImportDatabaseUtilsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val db = CollectionDatabaseFactory(app).createDatabase()
    private val store = db.getCollectionDao()
    private val lineData = LineDataFileStore(AndroidPlatformFileHelper(app))
    /**
     * Uses the same database, DAO and file store the assertions read from, with formatters built
     * on the test application.
     */
    private val utils = GpxImportDatabaseUtils(db, store, lineData, db.getTransactionDao(), DateFormatter(app), PointLabelProvider(app))
    private val trip = CollectionEntity(name = "Trip", metadataPart = PartHistory(Date(1_000), 1))

    /**
     * Each call runs on a fresh single-thread executor and blocks until the suspend block
     * finishes.
     */
    private fun <T> onIo(block: suspend () -> T): T =
        Executors.newSingleThreadExecutor().submit(Callable { runBlocking { block() } }).get()

    /**
     * Inserts the collection, wraps the body in a GPX 1.1 root, parses it and saves it into that
     * collection. It returns the save result.
     */
    private fun import(body: String) = onIo {
        store.insertCollections(listOf(trip))
        val gpx = GpxSerializerFactory().create().read(Buffer().writeUtf8("<gpx version=\"1.1\" creator=\"t\">$body</gpx>"))
        utils.saveGpx(gpx, trip.uuid, UnitId(9u), GpxImportUtils())
    }

    @Test
    fun aWaypointARouteAndATrackAreSavedIntoTheCollection() {
        // One waypoint, a three-point route whose last point alone has a name, and a two-point
        // track.
        val result = import("""<wpt lat="45.5" lon="7.25"><name>Summit</name></wpt>
            <rte><name>Loop</name><rtept lat="45.0" lon="7.0"/><rtept lat="45.01" lon="7.01"/><rtept lat="45.02" lon="7.02"><name>End</name></rtept></rte>
            <trk><name>Ridge</name><trkseg><trkpt lat="45.0" lon="7.0"/><trkpt lat="45.001" lon="7.001"/></trkseg></trk>""")

        assertEquals(GpxSaveResult.FullSuccess, result)
        // Maps each object type to the uuid of its tagged item; this holds one item per type.
        val tags = onIo { store.getTagsByCollectionUuids(listOf(trip.uuid)) }.associate { it.info.objectType to it.taggedItem }
        assertEquals(setOf(Type.POINT, Type.COURSE, Type.TRACK), tags.keys)
        assertEquals("Summit", onIo { store.getWaypointsByUuids(listOf(tags[Type.POINT]!!)) }.single().dataPart.name)
        // Sorted, so the check does not depend on the order getLinesByUuid returns.
        assertEquals(listOf("Loop", "Ridge"), onIo { store.getLinesByUuid(listOf(tags[Type.COURSE]!!, tags[Type.TRACK]!!)) }.map { it.name }.sortedBy { it })
        // Unnamed route points are expected as "Point 1" and "Point 2" by position, while the
        // named one keeps "End".
        assertEquals(listOf("Point 1", "Point 2", "End"), lineData.getLineData(tags[Type.COURSE]!!).pointsPart.namedPointStringsList)
        assertEquals(2, lineData.getLineData(tags[Type.TRACK]!!).pointsPart.positionsCount)
    }

    @Test
    fun aRouteOverFiftyPointsIsSavedAsAPartialImport() {
        // 60 route points with latitudes 45.100 to 45.159 and longitudes cycling from 7.100 to
        // 7.106.
        val points = (0 until 60).joinToString("") { "<rtept lat=\"45.${100 + it}\" lon=\"7.${100 + it % 7}\"/>" }

        // The route is reported as only a partial success.
        assertEquals(GpxSaveResult.PartialSuccess, import("<rte><name>Long</name>$points</rte>"))
        val course = onIo { store.getTagsByCollectionUuids(listOf(trip.uuid)) }.single().taggedItem
        // Even so, all 60 positions are kept in the stored line data.
        assertEquals(60, lineData.getLineData(course).pointsPart.positionsCount)
    }

    @Test
    fun aFileWithNothingToImportIsAnError() {
        // Metadata alone yields nothing to save, which is reported as Error.
        assertEquals(GpxSaveResult.Error, import("<metadata><name>Empty</name></metadata>"))
    }
}
