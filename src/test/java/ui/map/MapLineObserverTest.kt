/*
 * Checks two paths that turn points into lines on the map, and both hand their work to one shared
 * MapLineController. The observer from MapLineObserverFactory follows the lines MapLines lets
 * through for the camera's bounds and reads their points from the line data store. The chart
 * observer draws whatever point lists are pushed into its relay. Nothing reaches the overlay until
 * doMapThreadWork runs. The overlay proxy then records each added segmented line's positions by
 * slot in drawn, which the tests inspect.
 */
package ui.map

import android.content.Context
import app.library.entity.LineEntity
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.explore.cache.database.LinePointDerived
import com.garmin.explore.cache.database.LinePointDerivedDao
import com.garmin.explore.library.database.CollectionDatabaseFactory
import com.garmin.explore.library.datastore.LineType
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto.LineData
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto.LineData.PointsPart
import com.garmin.mapengine.AnnotationIdRegistry
import com.garmin.mapengine.LocationSource
import com.garmin.mapengine.MapAnnotationController
import com.garmin.mapengine.MapDataSource
import com.garmin.mapengine.MapIdAllocator
import com.garmin.mapengine.MapLineController
import com.garmin.mapengine.MapLineInfo
import com.garmin.mapengine.MapOverlay.LineOverlay
import com.garmin.mapengine.MapRegulatoryRegime
import com.garmin.mapengine.MapStyleProvider
import geo.GeoPacking
import geo.LongUnboxer
import geomath.GeoCoordinateSystem
import geomath.GeoPoint2d
import geomath.GeoRect2
import geomath.SegmentedLine
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.lang.reflect.Proxy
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
import ui.collection.CollectionDbToUiConverter
import ui.collection.library.LinePointDerivedDataCache
import ui.map.mapsettings.collectionfilters.CollectionFilterRepository

/**
 * A stored line within the map's bounds is drawn as a map line from its saved points; a chart's
 * visible points are drawn as one line while the chart is resumed.
 */
@RunWith(RobolectricTestRunner::class)
class MapLineObserverTest {
    /**
     * A single worker thread for database inserts, so they run off the test thread.
     */
    private val io = Executors.newSingleThreadExecutor()
    private val context = RuntimeEnvironment.getApplication()
    private val database = CollectionDatabaseFactory(context).createDatabase()
    private val store = database.getCollectionDao()
    /**
     * MapLines in the LineDetail configuration lets a line through only after the test sets a
     * ShowLine filter for it.
     */
    private val lines = MapLines(store, CollectionFilterRepository(context.resources, store, database.getMapCollectionHideDao(),
        RxSharedPreferences.create(context.getSharedPreferences("filters", Context.MODE_PRIVATE))),
        database.getLineDao(), MapViewConfiguration.LineDetail)
    /**
     * Line data is kept in a map by uuid. An unknown id reads as the default, empty LineData
     * instead of null.
     */
    private val lineData = object : LineDataStore {
        val stored = mutableMapOf<UUID, LineData>()
        override fun clearAll() = stored.clear()
        override fun removeLineData(id: UUID) { stored.remove(id) }
        override fun getLineData(id: UUID) = stored[id] ?: LineData.getDefaultInstance()
        override fun putLineData(id: UUID, lineData: LineData) { stored[id] = lineData }
    }
    /**
     * Derived point rows are kept by uuid. insertAndReturnIds returns the rows held for the given
     * ids and skips any it lacks.
     */
    private val derivedRows = object : LinePointDerivedDao {
        val rows = mutableMapOf<UUID, LinePointDerived>()
        override fun delete(list: List<LinePointDerived>) = list.forEach { rows[it.uuid] = it }
        override fun insertAndReturnIds(list: List<UUID>) = list.mapNotNull { rows[it] }
    }
    private val mapSettings = object : MapDataSource {
        override val primaryFlow = Observable.just(MapRegulatoryRegime.WORLD)
        override suspend fun awaitPrimary() = GeoCoordinateSystem.WGS84
        override val secondaryFlow = Observable.just(GeoCoordinateSystem.WGS84)
        override suspend fun awaitSecondary() = MapRegulatoryRegime.WORLD
    }
    /**
     * Bounds run from (46, 6) to (44, 8), around every point used here. The camera reports the
     * current value and emits it as its bounding rectangle.
     */
    private val bounds = BehaviorSubject.createDefault(GeoRect2(GeoPoint2d(46.0, 6.0), GeoPoint2d(44.0, 8.0)))
    private val camera = object : LocationSource {
        override fun getCameraViewportBox(): GeoRect2? = bounds.value
        override val currentMbr: Observable<GeoRect2> = bounds
    }
    /**
     * A dynamic proxy that answers every MapStyleProvider call with the same line style, whatever
     * the method or arguments.
     */
    private val style = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MapStyleProvider::class.java)) { _, _, _ ->
        MapLineInfo.Style(2f, 1f, 0, 0)
    } as MapStyleProvider
    private val lineController = MapLineController(mapSettings)

    /** The map thread's view of the lines: each slot's positions, as the controller hands them on. */
    private val drawn = mutableMapOf<Int, List<GeoPoint2d>>()
    /**
     * Only getDataSource returns something: a second proxy whose addSegmentedLine records argument
     * 1 as the slot and argument 0's positions. Every other call on either proxy returns null.
     */
    private val overlay = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(LineOverlay::class.java)) { _, method, _ ->
        if (method.name == "getDataSource") {
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(LineOverlay.LineDataSource::class.java)) { _, m, args ->
                if (m.name == "addSegmentedLine") drawn[args[1] as Int] = (args[0] as SegmentedLine).getPositions()
                null
            }
        } else null
    } as LineOverlay

    @After
    fun close() = io.shutdown()

    /**
     * Builds the observer over the shared lines, controller, line data store and a derived point
     * cache over the same stores, following the given camera.
     */
    private fun observer() = MapLineObserverFactory(lines, lineController, MapAnnotationController(mapSettings),
        CollectionDbToUiConverter(), lineData, AnnotationIdRegistry(), MapIdAllocator(), mapSettings,
        LinePointDerivedDataCache(lineData, derivedRows), style).createObserver(camera)

    /**
     * Points are written before the line row, so once the observer sees the new row its points can
     * already be read.
     */
    private fun storeTrack(uuid: UUID, points: List<GeoPoint2d>) {
        val line = LineEntity(uuid, LineType.TRACK)
        lineData.putLineData(line.uuid, LineData.newBuilder().setPointsPart(PointsPart.newBuilder()
            .addAllPositions(points.map { GeoPacking.pack(LongUnboxer.instance, it.latitude, it.longitude) })).build())
        io.submit(Callable { runBlocking { store.insertLinesSuspend(listOf(line), 3) } }).get()
    }

    /**
     * The observer reacts to the insert asynchronously, so this polls doMapThreadWork every 20 ms
     * for up to 5 s until something is drawn. On timeout it returns the empty map, and the
     * caller's assertion fails.
     */
    private fun drawnAfterMapThreadWork(): Map<Int, List<GeoPoint2d>> {
        val until = System.currentTimeMillis() + 5_000
        while (drawn.isEmpty() && System.currentTimeMillis() < until) {
            lineController.doMapThreadWork(overlay, GeoCoordinateSystem.WGS84)
            Thread.sleep(20)
        }
        return drawn
    }

    /**
     * A null actual fails on the size check first. Coordinates then need only match within 1e-6
     * degrees, since packing may round them.
     */
    private fun assertNear(expected: List<GeoPoint2d>, actual: List<GeoPoint2d>?) {
        assertEquals(expected.size, actual?.size)
        expected.zip(actual!!).forEach { (e, a) ->
            assertEquals(e.latitude, a.latitude, 1e-6)
            assertEquals(e.longitude, a.longitude, 1e-6)
        }
    }

    @Test
    fun aLineStoredWhileObservingIsDrawnFromItsPoints() {
        val observer = observer()
        val uuid = UUID.randomUUID()
        val points = listOf(GeoPoint2d(45.0, 7.0), GeoPoint2d(45.01, 7.02))
        // The filter is set before start, so the new line's uuid is the only one MapLines lets
        // through.
        lines.filter = MapLines.Filter.ShowLine(uuid)
        observer.start()

        storeTrack(uuid, points)

        // single() requires exactly one drawn slot, holding the stored track's two points.
        assertNear(points, drawnAfterMapThreadWork().values.single())
        observer.stop()
    }

    @Test
    fun aChartsVisiblePointsAreDrawnOnlyWhileResumed() {
        val observer = ChartDetailsMapLineObserverFactory(lineController, style).createObserver(true)
        val points = listOf(GeoPoint2d(45.0, 7.0), GeoPoint2d(45.1, 7.1), GeoPoint2d(45.2, 7.0))

        // Before start, a pushed point list is not drawn even when map thread work runs.
        observer.operationsRelay.accept(points)
        lineController.doMapThreadWork(overlay, GeoCoordinateSystem.WGS84)
        assertEquals(emptyMap<Int, List<GeoPoint2d>>(), drawn)

        observer.start()
        observer.operationsRelay.accept(points)
        lineController.doMapThreadWork(overlay, GeoCoordinateSystem.WGS84)
        // After start, the same three points are drawn as one line in slot 0.
        assertEquals(mapOf(0 to points), drawn)
    }
}
