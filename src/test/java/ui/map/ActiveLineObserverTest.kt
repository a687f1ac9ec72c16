/*
 * Builds a real ActiveLineObserver over an in-memory active-line Room database and real map line
 * controllers, with proxies for the library store, navigation and import progress. The test stores
 * a current recording for unit 7 and adds two recorded points. It starts the observer, then
 * repeatedly runs the recording controller's map-thread work against a proxy overlay that records
 * every segmented line added. It passes when exactly one line was drawn and its positions, rounded
 * to six decimals, match the recorded points.
 */
package ui.map

import android.content.Context
import androidx.room.Room
import app.device.UnitId
import app.model.LatLng
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.explore.activeline.database.ActiveLine
import com.garmin.explore.activeline.database.ActiveLineDatabaseWrapper
import com.garmin.explore.activeline.database.ActiveLineDbImpl
import com.garmin.explore.activeline.database.RoomActiveLineDatabase
import com.garmin.explore.deviceinteraction.navigation.NavigationDelegate
import com.garmin.explore.devicedefs.smart.LocationData
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.explore.sync.library.device.ActiveLineDataSource
import com.garmin.mapengine.AnnotationIdRegistry
import com.garmin.mapengine.ImportProgressSink
import com.garmin.mapengine.MapAnnotationController
import com.garmin.mapengine.MapDataSource
import com.garmin.mapengine.MapIdAllocator
import com.garmin.mapengine.MapLineController
import com.garmin.mapengine.MapOverlay.LineOverlay
import com.garmin.mapengine.MapRegulatoryRegime
import geomath.GeoCoordinateSystem
import geomath.GeoPoint2d
import geomath.SegmentedLine
import io.reactivex.Observable
import java.lang.reflect.Proxy
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import librarydata.AndroidPlatformFileHelper
import librarydata.LibraryStorageProvider
import librarydata.LineDataEvent
import librarydata.LineDataFileStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * While resumed, the active line observer draws the activity being recorded from the points its
 * device reported, on the recording's own line controller.
 */
@RunWith(RobolectricTestRunner::class)
class ActiveLineObserverTest {
    private val context = RuntimeEnvironment.getApplication()
    private val roomDb = Room.inMemoryDatabaseBuilder(context, RoomActiveLineDatabase::class.java)
        .allowMainThreadQueries().build()
    private val activeLines = ActiveLineDatabaseWrapper(roomDb).createActiveLineDao()
    /**
     * Returns null from every method.
     */
    private val collectionStore = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(CollectionLineStore::class.java)) { _, _, _ ->
        null
    } as CollectionLineStore
    /**
     * Reads the same Room database the test writes the recording and its points into.
     */
    private val source = ActiveLineDataSource(activeLines, roomDb.realtimePointDao(),
        LineDataFileStore(AndroidPlatformFileHelper(context)), roomDb.settingsDao(), collectionStore)
    /**
     * Every call, whatever the method, returns a flow of one empty map.
     */
    private val navigation = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(NavigationDelegate::class.java)) { _, _, _ ->
        flowOf(emptyMap<UnitId, Any?>())
    } as NavigationDelegate
    /**
     * Answers getErrorFlow with an Observable of -1 and every other method with null.
     */
    private val lineSettings = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ImportProgressSink::class.java)) { _, method, _ ->
        if (method.name == "getErrorFlow") Observable.just(-1) else null
    } as ImportProgressSink
    /**
     * Storage events never arrive.
     */
    private val storage = object : LibraryStorageProvider {
        override val storage: Observable<LineDataEvent> = Observable.never()
    }
    private val mapSettings = object : MapDataSource {
        override val primaryFlow = Observable.just(MapRegulatoryRegime.WORLD)
        override suspend fun awaitPrimary() = GeoCoordinateSystem.WGS84
        override val secondaryFlow = Observable.just(GeoCoordinateSystem.WGS84)
        override suspend fun awaitSecondary() = MapRegulatoryRegime.WORLD
    }
    /**
     * Kept as a field because it is the third controller argument, the one the recording is drawn
     * on and the only one the test drains.
     */
    private val recordingController = MapLineController(mapSettings)
    private val styles = MapLineStyleProvider(context, context.resources.displayMetrics, MapLineStyleProvider.Config(context.resources))
    private val observer = ActiveLineObserver(
        MapLineController(mapSettings), MapLineController(mapSettings), recordingController, MapLineController(mapSettings),
        MapAnnotationController(mapSettings),
        ActiveLineObservables(storage, MapActiveLines(source, MapViewConfiguration.MainMap), source,
            LineAnnotationMapTransformer(AnnotationIdRegistry(), styles), collectionStore,
            MapSettingsRepository(RxSharedPreferences.create(context.getSharedPreferences("map", Context.MODE_PRIVATE))),
            navigation, lineSettings),
        MapIdAllocator(), LineAnnotationMapTransformer(AnnotationIdRegistry(), styles)
    )

    /**
     * Filled by the overlay proxy: the line id mapped to the positions of each added segmented
     * line.
     */
    private val drawn = mutableMapOf<Int, List<GeoPoint2d>>()
    /**
     * Only getDataSource returns an object. That object is a data source proxy which records
     * addSegmentedLine, taking the line from argument 0 and the id from argument 1.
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
    fun close() {
        // Stops the observer before closing the database it reads.
        observer.stop()
        roomDb.close()
    }

    /**
     * Only the position and the time are taken from the arguments; seconds are turned into a Date
     * in milliseconds.
     */
    private fun location(latitude: Double, longitude: Double, seconds: Long) =
        LocationData(LatLng(latitude, longitude), null, Date(seconds * 1000), null, null, null, null, null, null, 1.5, emptyList())

    @Test
    fun drawsTheRecordedTrackOfTheCurrentActivity() = runBlocking {
        val device = ActiveLine.ActiveLineDevice.UnitDevice(UnitId(7u))
        // The current recording for unit 7, with a random id.
        val recording = ActiveLineDbImpl.Factory.create(ActiveLine.Type.CurrentRecording, device, UUID.randomUUID(), Date(1_000), 0, 1, 0, null)
        // Writes the recording row, then the two points unit 7 reported one second apart.
        activeLines.updateAll(listOf(recording))
        source.addRecordedPoints(device.unitId, listOf(location(47.5, 8.25, 100), location(47.6, 8.5, 101)))

        observer.start()
        // Polls the map-thread work every 20 ms for up to 10 seconds until the overlay receives a
        // line. If none arrives, drawn stays empty and single() fails.
        val until = System.currentTimeMillis() + 10_000
        while (drawn.isEmpty() && System.currentTimeMillis() < until) {
            recordingController.doMapThreadWork(overlay, GeoCoordinateSystem.WGS84)
            Thread.sleep(20)
        }

        // single() also fails if more than one line was drawn.
        val points = drawn.values.single()
        // Rounding to six decimals absorbs tiny differences left after the points are stored and
        // drawn, so 47.5 still compares equal.
        assertEquals(listOf(47.5, 47.6), points.map { Math.round(it.latitude * 1e6) / 1e6 })
        assertEquals(listOf(8.25, 8.5), points.map { Math.round(it.longitude * 1e6) / 1e6 })
    }
}
