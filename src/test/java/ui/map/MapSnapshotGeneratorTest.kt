/*
 * Builds a real MapSnapshotGenerator on a Robolectric collection database, sharing one MapLines
 * and one MapWaypoints with it so the test can read the filter and waypoint request the generator
 * sets. Dependencies the test does not exercise come from stub(), a proxy answering
 * Observable-returning calls with a silent stream and everything else with null. All inserts and
 * generator calls run on one background thread through onIo. The test then checks the line filter,
 * the waypoint request and the recorded measurements after each of two snapshot requests.
 */
package ui.map

import android.app.ActivityManager
import android.content.Context
import app.library.entity.CollectionEntity
import app.library.entity.LineEntity
import app.library.entity.PartHistory
import app.settings2.UnitPreferences
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.explore.cache.database.LinePointDerived
import com.garmin.explore.cache.database.LinePointDerivedDao
import com.garmin.explore.cache.database.LineStatsDao
import com.garmin.explore.cache.database.LinePointDerivedRecord
import com.garmin.explore.library.database.CollectionDatabaseFactory
import com.garmin.explore.library.datastore.CollectionObjectReference
import com.garmin.explore.library.datastore.LineType
import com.garmin.explore.library.datastore.TagEntity
import com.garmin.explore.library.datastore.TagInfo
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto.LineData
import com.garmin.mapengine.AnnotationIdRegistry
import com.garmin.mapengine.AssetLabelsOverlayController
import com.garmin.mapengine.AssetTrackingOverlayController
import com.garmin.mapengine.MapAnnotationController
import com.garmin.mapengine.MapControllerFactory
import com.garmin.mapengine.MapDataSource
import com.garmin.mapengine.MapEngineEnvironment
import com.garmin.mapengine.MapFilesManager
import com.garmin.mapengine.MapIdAllocator
import com.garmin.mapengine.MapLineController
import com.garmin.mapengine.MapRegulatoryRegime
import com.garmin.mapengine.SharedState
import map.ImportMapsController
import com.garmin.network.ErrorParser
import com.squareup.moshi.Moshi
import com.synenex.map_snapshots_database.SnapshotType
import geomath.GeoCoordinateSystem
import io.reactivex.Observable
import java.lang.reflect.Proxy
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
import librarydata.LineDataStore
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import search.api.BaiduOnlineFindApi
import ui.collection.CollectionDbToUiConverter
import ui.collection.collectionitems.CollectionItemModelFactory
import ui.collection.collectionitems.CollectionItemProvider
import ui.collection.library.LinePointDerivedDataCache
import ui.collection.library.LineStatsManager
import ui.details.MapInsets
import ui.details.point.LinePointUtils
import ui.map.mapsettings.collectionfilters.CollectionFilterRepository
import ui.stringformat.DateFormatter
import util.ReverseGeocodingManager

/**
 * What a snapshot draws: a collection's courses, tracks and routes with its waypoints, or one
 * activity with the waypoints of the collections it is in. Without an engine nothing is rendered.
 */
@RunWith(RobolectricTestRunner::class)
class MapSnapshotGeneratorTest {
    /**
     * Every database write and generator call runs on this single thread, one after another and
     * off the test thread; close() shuts it down after each test.
     */
    private val io = Executors.newSingleThreadExecutor()
    private val context = RuntimeEnvironment.getApplication()
    /**
     * One preferences store backs the filters, the map settings, the unit preferences and the map
     * directory settings.
     */
    private val prefs = RxSharedPreferences.create(context.getSharedPreferences("p14", Context.MODE_PRIVATE))
    /**
     * One database serves the collection store, the line, hide and line-update DAOs and
     * LinePointUtils, so what the test inserts through store is what every consumer is given.
     */
    private val database = CollectionDatabaseFactory(context).createDatabase()
    private val store = database.getCollectionDao()
    private val filters = CollectionFilterRepository(context.resources, store, database.getMapCollectionHideDao(), prefs)
    /**
     * Both MapLines and MapWaypoints are handed to the generator and to their observers, so
     * lines.filter and waypoints.state show what the generator set on them.
     */
    private val lines = MapLines(store, filters, database.getLineDao(), MapViewConfiguration.CollectionDetails)
    private val waypoints = MapWaypoints(store, filters, MapViewConfiguration.CollectionDetails)
    /**
     * Answers at once with fixed values: primaryFlow and awaitSecondary give WORLD, while
     * secondaryFlow and awaitPrimary give WGS84.
     */
    private val mapSettings = object : MapDataSource {
        override val primaryFlow = Observable.just(MapRegulatoryRegime.WORLD)
        override suspend fun awaitPrimary() = GeoCoordinateSystem.WGS84
        override val secondaryFlow = Observable.just(GeoCoordinateSystem.WGS84)
        override suspend fun awaitSecondary() = MapRegulatoryRegime.WORLD
    }
    /**
     * Every id reads as the default LineData instance, and puts and removals are dropped.
     */
    private val lineData = object : LineDataStore {
        override fun clearAll() = Unit
        override fun removeLineData(id: UUID) = Unit
        override fun getLineData(id: UUID): LineData = LineData.getDefaultInstance()
        override fun putLineData(id: UUID, lineData: LineData) = Unit
    }
    /**
     * Backed by a DAO that deletes nothing and returns an empty list from every insert.
     */
    private val derived = LinePointDerivedDataCache(lineData, object : LinePointDerivedDao {
        override fun delete(list: List<LinePointDerived>) = Unit
        override fun insertAndReturnIds(list: List<UUID>) = emptyList<LinePointDerived>()
    })
    /**
     * Finds and stores nothing: observeByUuids is a flow that completes without emitting, and
     * deletions return an empty list.
     */
    private val noStats = object : LineStatsDao {
        override suspend fun insertSuspend(list: List<LinePointDerivedRecord>) = Unit
        override suspend fun findByUuidsSuspend(list: List<Pair<UUID?, String?>>) = Unit
        override fun observeByUuids(uuid: Set<UUID>) = emptyFlow<Map<UUID, LinePointDerivedRecord>>()
        override suspend fun deleteByUuids(uuids: List<UUID>) = emptyList<LinePointDerivedRecord>()
        override fun deleteAll() = Unit
    }
    /**
     * One allocator is shared by the line observer factory, the waypoint transformer and all point
     * sources, so the ids they hand out come from one sequence.
     */
    private val ids = MapIdAllocator()
    private val settings = MapSettingsRepository(prefs)

    /**
     * Builds a dynamic proxy for interface T, since Proxy can only implement interfaces. A method
     * returning Observable gets Observable.never(), so a subscriber waits forever without an
     * error. Every other method returns null, and a method with a primitive return type would then
     * throw NullPointerException when the null is unboxed.
     */
    private inline fun <reified T> stub(): T = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, _ ->
        if (m.returnType == Observable::class.java) Observable.never<Any>() else null
    } as T

    /**
     * Each controller is a fresh instance over mapSettings. The generator is tied to the observers
     * and the item provider only through lines, waypoints, store, lineData, ids and derived, and
     * these are the objects whose effects the test asserts.
     */
    private val generator = MapSnapshotGenerator(stub(), MapAnnotationController(mapSettings), MapAnnotationController(mapSettings),
        MapLineController(mapSettings), MapLineController(mapSettings), MapLineController(mapSettings), MapLineController(mapSettings),
        MapLineController(mapSettings), MapLineController(mapSettings), AssetTrackingOverlayController(), AssetLabelsOverlayController(),
        MapControllerFactory(MapEngineEnvironment(MapFilesManager(context, ImportMapsController(MapDirectorySettings(prefs))),
            context.getSystemService(ActivityManager::class.java), context.resources, context.assets, stub()), stub(), SharedState()),
        context, UnitPreferences(context.resources, prefs),
        MapLineObserverFactory(lines, MapLineController(mapSettings), MapAnnotationController(mapSettings), CollectionDbToUiConverter(),
            lineData, AnnotationIdRegistry(), ids, mapSettings, derived, stub()),
        MapAnnotationObserver(MapAnnotationController(mapSettings), WaypointAnnotationDbMapTransformer(ids), waypoints, MapStateHolder(),
            MapLinePoints(store, lineData, ids, LinePointUtils(context, database, lineData, database.getLineUpdateDao()), filters,
                MapViewConfiguration.CollectionDetails),
            MapAssetStatePoints(lineData, ids, stub(), stub(), MapViewConfiguration.CollectionDetails),
            MapMessagePoints(stub(), ids, MapViewConfiguration.CollectionDetails, settings),
            MapInReachTrackPoints(stub(), MapViewConfiguration.CollectionDetails), settings, ids),
        lines, waypoints,
        CollectionItemProvider(store, LineStatsManager(lineData, noStats, database.getLineDao(), stub(), ReverseGeocodingManager(
            BaiduOnlineFindApi.BaiduOnlineFindApiFactory(ErrorParser(Moshi.Builder().build(), emptyList()), OkHttpClient()), stub(), stub())),
            lineData, CollectionItemModelFactory(DateFormatter(context)), CollectionDbToUiConverter(), mapSettings, stub(),
            context.resources, context, MapInsets(context.resources), derived),
        mapSettings, MapInsets(context.resources), stub())

    /**
     * Runs the suspend block to completion with runBlocking on the io thread, while the caller
     * blocks on Future.get; a failure inside reaches the test wrapped in ExecutionException.
     */
    private fun <T> onIo(block: suspend () -> T): T = io.submit(Callable { runBlocking { block() } }).get()

    /**
     * shutdown lets queued tasks finish but refuses new ones.
     */
    @After
    fun close() = io.shutdown()

    @Test
    fun anActivityDrawsOnlyItsLineAndACollectionItsLinesAndWaypoints() {
        val collection = CollectionEntity(name = "Lakes")
        val activity = LineEntity(UUID.randomUUID(), LineType.ACTIVITY).copy(name = "Morning walk")
        // Collection, line and tag are stored in one task, so all three exist before any snapshot
        // is requested.
        onIo {
            store.insertCollections(listOf(collection))
            store.insertLinesSuspend(listOf(activity), 3)
            // This tag links the activity to the collection; it is why the activity snapshot below
            // asks for that collection's waypoints.
            store.insertTags(listOf(TagEntity(collection.uuid, activity.uuid,
                TagInfo(PartHistory(), false, CollectionObjectReference.Type.ACTIVITY))))
        }

        // An ACTIVITY snapshot filters lines to the one activity and requests the waypoints of
        // every collection tagged on it, which here is the single collection.
        assertNull(onIo { generator.saveCollectionSnapshot(activity.uuid, SnapshotType.ACTIVITY, null) })
        assertEquals(MapLines.Filter.ShowLine(activity.uuid), lines.filter)
        assertEquals(MapWaypoints.WaypointsRequest.ShowCollectionsPoints(listOf(collection.uuid)), waypoints.state)

        // A COLLECTION snapshot filters to course, track and route types, so the stored ACTIVITY
        // line is outside it, and it requests only that collection's own waypoints.
        assertNull(onIo { generator.saveCollectionSnapshot(collection.uuid, SnapshotType.COLLECTION, null) })
        assertEquals(MapLines.Filter.ShowCollectionFilteredLines(collection.uuid,
            listOf(LineType.COURSE, LineType.TRACK, LineType.ROUTE)), lines.filter)
        assertEquals(MapWaypoints.WaypointsRequest.ShowCollectionPoints(collection.uuid), waypoints.state)
        // Measurements build up across calls, one per snapshot request in call order: the
        // activity's is named after the line and the collection's after the collection.
        assertEquals(listOf("Morning walk", "Lakes"), generator.getMeasurements().map { it.collectionName })
    }
}
