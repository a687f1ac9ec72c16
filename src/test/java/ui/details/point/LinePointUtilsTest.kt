/*
 * Renames one point of a stored course through LinePointUtils. It checks that the rename rewrites
 * that point's name and, for a shaping point, also its course point type and icon, and that it
 * gives the points part a new edit date. Database calls and the Rx io scheduler share one
 * single-thread executor. Submitting an empty task and waiting on it therefore waits for all work
 * queued before it. Line data is kept in an in-memory map.
 */
package ui.details.point

import app.device.UnitId
import app.display.symbolCode
import app.library.entity.LineEntity
import app.library.entity.PartHistory
import com.garmin.explore.assets.Symbol
import com.garmin.explore.library.database.CollectionDatabaseFactory
import com.garmin.explore.library.datastore.DbCoordinateSystem
import com.garmin.explore.library.datastore.LineType
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto.LineData
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto.LineData.PointsPart
import com.garmin.fit.CoursePoint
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
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A point edit from the point details screen, applied to a stored course's points. */
@RunWith(RobolectricTestRunner::class)
class LinePointUtilsTest {
    /**
     * One thread keeps database calls and scheduled io work in submission order, which the
     * empty-task wait depends on.
     */
    private val io = Executors.newSingleThreadExecutor()
    private val app = RuntimeEnvironment.getApplication()
    private val database = CollectionDatabaseFactory(app).createDatabase()
    // The file-backed store is not in the build yet: the line data is kept in a map here.
    private val lineData = object : LineDataStore {
        // getValue throws NoSuchElementException for an id that was never put.
        val stored = mutableMapOf<UUID, LineData>()
        override fun clearAll() = stored.clear()
        override fun removeLineData(id: UUID) { stored.remove(id) }
        override fun getLineData(id: UUID) = stored.getValue(id)
        override fun putLineData(id: UUID, lineData: LineData) { stored[id] = lineData }
    }

    /**
     * JUnit makes a new instance for each test, so each test's executor is shut down here and the
     * Rx handler is cleared for later tests.
     */
    @After
    fun reset() {
        RxJavaPlugins.reset()
        io.shutdown()
    }

    @Test
    fun namingAShapingPointMakesItAGenericPointWithAPin() {
        // The handler is set before any work is scheduled, so the update's io work lands on the
        // shared executor.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.from(io) }
        val history = PartHistory(Date(1_000), 3)
        val course = LineEntity(UUID.randomUUID(), Date(2_000), history, history, 45.0, 7.0, DbCoordinateSystem.WGS84, "Loop",
            history, 3, LineType.COURSE, UnitId(9u), history, 1, 0, history, null, null, null, history)
        // get() blocks until the insert finishes and rethrows any failure from it.
        io.submit(Callable { runBlocking { database.getCollectionDao().insertLines(listOf(course), 3) } }).get()
        // Three points indexed in parallel lists. The middle one is a shaping point with an empty
        // name and icon 65535, and both ends have type 0 and icon 4.
        lineData.putLineData(course.uuid, LineData.newBuilder().setPointsPart(
            PointsPart.newBuilder()
                .addAllNamedPointPositions(listOf(1L, 2L, 3L))
                .addAllNamedPointStrings(listOf("Start", "", "End"))
                .addAllNamedPointFitTypes(listOf(0, CoursePoint.SHAPING.value.toInt(), 0))
                .addAllNamedPointIcons(listOf(4, 65535, 4))
        ).build())

        // Index 1 is zero-based, so the middle, shaping point is renamed.
        LinePointUtils(app, database, lineData, database.getLineUpdateDao()).updateLinePointName(course.uuid, 1, "Bridge")
        // Waits for everything the update queued on the executor before reading the results.
        io.submit { }.get()

        val points = lineData.getLineData(course.uuid).pointsPart
        assertEquals(listOf("Start", "Bridge", "End"), points.namedPointStringsList)
        // Naming it turned the shaping point into a generic one, and its icon became the blue
        // pin's symbol code.
        assertEquals(CoursePoint.GENERIC.value.toInt(), points.namedPointFitTypesList[1])
        assertEquals(symbolCode(Symbol.BLUE_PIN), points.namedPointIconsList[1])
        val stored = io.submit(Callable { runBlocking { database.getCollectionDao().getAllLinesSuspend() } }).get().single()
        // The seeded points history had Date(1_000); the rename stamped a different edit date on
        // the stored row.
        assertNotEquals(history.editDate, stored.pointsPartHistory.editDate)
    }

    @Test
    fun namingAShapingPointOfACourseWithoutIconsGivesItAPin() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.from(io) }
        val history = PartHistory(Date(1_000), 3)
        val course = LineEntity(UUID.randomUUID(), Date(2_000), history, history, 45.0, 7.0, DbCoordinateSystem.WGS84, "Loop",
            history, 3, LineType.COURSE, UnitId(9u), history, 1, 0, history, null, null, null, history)
        io.submit(Callable { runBlocking { database.getCollectionDao().insertLines(listOf(course), 3) } }).get()
        lineData.putLineData(course.uuid, LineData.newBuilder().setPointsPart(
            PointsPart.newBuilder()
                .addAllNamedPointPositions(listOf(1L, 2L, 3L))
                .addAllNamedPointFitTypes(listOf(0, CoursePoint.SHAPING.value.toInt(), 0))
        ).build())

        LinePointUtils(app, database, lineData, database.getLineUpdateDao()).updateLinePointName(course.uuid, 1, "Bridge")
        io.submit { }.get()

        val points = lineData.getLineData(course.uuid).pointsPart
        assertEquals("Bridge", points.namedPointStringsList[1])
        assertEquals(symbolCode(Symbol.BLUE_PIN), points.namedPointIconsList[1])
    }
}
