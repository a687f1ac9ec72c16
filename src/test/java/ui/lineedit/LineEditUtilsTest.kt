/*
 * Exercises LineEditUtils and LineConverter against a Robolectric-built collection database and an
 * in-memory line data store. Every database call goes to a single-thread executor and is awaited
 * with get() before the test moves on, so each step sees the previous one's writes. The first test
 * converts a stored course into a track and checks both the copied line data and the new database
 * row. The second calls the converter directly to check the elevation extremes. The third saves an
 * edited course while Rx IO work is routed onto that executor, then reads back the stored
 * positions.
 */
package ui.lineedit

import android.os.ParcelUuid
import app.device.UnitId
import app.library.entity.LineEntity
import app.library.entity.PartHistory
import com.garmin.explore.library.database.CollectionDatabaseFactory
import com.garmin.explore.library.datastore.DbCoordinateSystem
import com.garmin.explore.library.datastore.LineType
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto.LineData
import com.garmin.fit.CoursePoint
import com.garmin.sync.RoutingMode
import geo.GeoPacking
import geo.LongUnboxer
import geomath.GeoCoordinateSystem
import geomath.ParcelableGeoPoint2d
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import librarydata.LineDataStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.details.point.LinePointUtils
import ui.stringformat.DateFormatter

/** A stored line copied as another line type (the line details' convert dialog). */
@RunWith(RobolectricTestRunner::class)
class LineEditUtilsTest {
    /**
     * Single worker thread for all database work; it is shut down after each test.
     */
    private val io = Executors.newSingleThreadExecutor()
    private val app = RuntimeEnvironment.getApplication()
    private val database = CollectionDatabaseFactory(app).createDatabase()
    /**
     * Map-backed store. getLineData uses getValue, so reading an id that was never put throws
     * NoSuchElementException instead of returning null.
     */
    private val lineData = object : LineDataStore {
        val stored = mutableMapOf<UUID, LineData>()
        override fun clearAll() = stored.clear()
        override fun removeLineData(id: UUID) { stored.remove(id) }
        override fun getLineData(id: UUID) = stored.getValue(id)
        override fun putLineData(id: UUID, lineData: LineData) { stored[id] = lineData }
    }
    /**
     * Two packed positions on longitude 7, 0.1 degree apart in latitude, used both to build the
     * course and in the assertions.
     */
    private val positions = listOf(GeoPacking.pack(LongUnboxer.instance, 45.0, 7.0), GeoPacking.pack(LongUnboxer.instance, 45.1, 7.0))
    // 1E25 marks the stored extremes as missing, so they come from the altitudes.
    private val course = LineData.newBuilder()
        .setPointsPart(LineData.PointsPart.newBuilder().addAllPositions(positions).addAllAltitudes(listOf(100f, 300f))
            .addAllNamedPointPositions(positions).addAllNamedPointStrings(listOf("Start", "End")))
        .setStatsPart(LineData.StatsPart.newBuilder().setMaxElevation(1E25F).setMinElevation(1E25F))
        .build()

    @After
    fun reset() = io.shutdown()

    @Test
    fun aCourseCopiedAsATrackKeepsItsPathAndName() {
        val history = PartHistory(Date(1_000), 3)
        // Its uuid keys both the database row inserted below and the course data put into the
        // store.
        val entity = LineEntity(UUID.randomUUID(), Date(2_000), history, history, 45.0, 7.0, DbCoordinateSystem.WGS84, "Loop",
            history, 3, LineType.COURSE, UnitId(9u), history, 1, 0, history, null, null, null, history)
        // The insert suspends, so it runs under runBlocking on the worker thread, and get() blocks
        // until the row exists for convertLine to read.
        io.submit(Callable { runBlocking { database.getCollectionDao().insertLines(listOf(entity), 3) } }).get()
        lineData.putLineData(entity.uuid, course)
        val utils = LineEditUtils(database, database.getCollectionDao(), lineData, database.getTransactionDao(),
            LinePointUtils(app, database, lineData, database.getLineUpdateDao()), DateFormatter(app), app.resources)

        // convertLine returns the id of the new line; the !! fails the test if it returns null.
        val copy = io.submit(Callable { utils.convertLine(entity.uuid, LineType.COURSE, LineType.TRACK) }).get()!!

        val track = lineData.getLineData(copy)
        assertEquals(positions, track.pointsPart.positionsList)
        // The course had two named points, Start and End, and none of them are carried into the
        // track.
        assertEquals(0, track.pointsPart.namedPointPositionsCount)
        val stored = io.submit(Callable { database.getCollectionDao().getLine(copy) }).get()!!
        // Comparing pairs checks type and name in one assertion: the copy is a TRACK that still
        // carries the name "Loop".
        assertEquals(LineType.TRACK to "Loop", stored.lineType to stored.name)
    }

    @Test
    fun convertedLinesKeepTheHighestElevationAsTheirMaximum() {
        // Both stored extremes are 1E25, so the track's stats come from altitudes 100 and 300:
        // maximum 300, minimum 100.
        val track = LineConverter().convertLineType(course, LineType.TRACK)!!.statsPart
        assertEquals(300f to 100f, track.maxElevation to track.minElevation)

        // This activity has no stats part at all, so createLineFromPoints has to take 800 and 500
        // from its altitudes.
        val activity = LineData.newBuilder()
            .setPointsPart(LineData.PointsPart.newBuilder().addAllPositions(positions).addAllAltitudes(listOf(500f, 800f))).build()
        val converted = LineConverter().createLineFromPoints(activity, LineType.ACTIVITY, app.resources)!!.statsPart
        assertEquals(800f to 500f, converted.maxElevation to converted.minElevation)
    }

    @Test
    fun aSavedCourseKeepsItsStartAndEachJoinOnce() {
        // Three points stepping 0.1 degree north along longitude 7.
        val (a, b, c) = listOf(45.0, 45.1, 45.2).map { ParcelableGeoPoint2d(it, 7.0, GeoCoordinateSystem.WGS84) }
        val points = listOf(a, b, c).map {
            LineEditPoint(ParcelUuid(UUID.randomUUID()), null, null, it, null, null, fitType = CoursePoint.GENERIC)
        }
        // Two straight segments that share b. The saved course must list b once, giving a, b, c
        // rather than four positions.
        val segments = listOf(CourseSegment(listOf(a, b), routingMode = RoutingMode.Straight),
            CourseSegment(listOf(b, c), routingMode = RoutingMode.Straight))
        val utils = LineEditUtils(database, database.getCollectionDao(), lineData, database.getTransactionDao(),
            LinePointUtils(app, database, lineData, database.getLineUpdateDao()), DateFormatter(app), app.resources)
        val uuid = UUID.randomUUID()
        // Runs Rx IO work on the worker thread. The finally block resets the plugins so later
        // tests get the default schedulers.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.from(io) }
        try {
            utils.saveLine(uuid, points, segments, true)
            // Queues an empty task behind the save and waits for it, so work already queued on the
            // single thread has finished first.
            io.submit(Callable { }).get()
        } finally {
            RxJavaPlugins.reset()
        }

        // Packs a, b and c the same way as the stored positions, so the two lists compare
        // directly.
        assertEquals(listOf(a, b, c).map { GeoPacking.pack(LongUnboxer.instance, it.latitude, it.longitude) },
            lineData.getLineData(uuid).pointsPart.positionsList)
    }
}
