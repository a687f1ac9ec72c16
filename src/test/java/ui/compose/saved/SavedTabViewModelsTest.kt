/*
 * Builds the Saved tab's LibraryViewModel, CollectionDetailsViewModel and LineDetailsViewModel by
 * hand and checks the state each publishes. Most collaborators are fakes: proxy() answers
 * interface calls by method name, unused() gives a throwing proxy or an instance whose constructor
 * never ran, and the store fake serves one collection whose membership lives in the tags flow, so
 * a removal changes what the collection shows. Real preference-backed settings and a location
 * manager without permission fill the rest. Each test starts a load, then polls the main looper
 * with awaitState until the state settles.
 */
package ui.compose.saved

import android.content.Context
import android.location.LocationManager
import android.os.Looper
import app.coordinates.DistanceFormatter
import app.library.entity.CollectionEntity
import app.library.entity.CollectionOverviewWithEditDate
import app.library.entity.LineDao
import app.library.entity.LineEntity
import app.library.entity.PartHistory
import app.library.entity.TransactionDao
import app.library.entity.WaypointEntity
import app.mapservices.FusedLocationSource
import app.settings.AppSettings
import app.settings2.UnitPreferences
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.account.database.AccessTokenDao
import com.garmin.device.pairing.database.ConnectCapabilitiesDao
import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.explore.cache.database.LineStatsDaoImpl
import com.garmin.explore.cache.database.LineStatsEntity
import com.garmin.explore.deviceinteraction.GfdiSupportedCapabilityManager
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.explore.library.datastore.CollectionObjectReference
import com.garmin.explore.library.datastore.DbCoordinateSystem
import com.garmin.explore.library.datastore.LineType
import com.garmin.explore.library.datastore.TagEntity
import com.garmin.explore.library.datastore.TagInfo
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto.LineData
import com.garmin.mapengine.MapEngine
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.synenex.map_snapshots_database.MapSnapshotCollectionDao
import io.reactivex.Flowable
import io.reactivex.rxjava3.core.Flowable as Flowable3
import io.reactivex.Observable
import io.reactivex.Single
import java.lang.reflect.Proxy
import java.util.Date
import java.util.Optional
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import librarydata.LineDataStore
import location.ExploreLocationManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sun.misc.Unsafe
import ui.collection.CollectionDbToUiConverter
import ui.collection.CollectionSortSettings
import ui.collection.library.LineStatsManager
import ui.compose.saved.collections.CollectionDetailsViewModel
import ui.compose.saved.library.LibraryUiState
import ui.compose.saved.library.LibraryViewModel
import ui.compose.saved.line.LineDetailsViewModel
import ui.compose.util.SavedTabHelper
import ui.gpx.GpxFeature
import ui.map.ChinaMapModePreferences
import ui.map.ChinaMapModeSettingsRepository
import ui.map.MapSettingsRepository
import ui.navigationv2.util.NavigationCapableDevicesHelper
import ui.stringformat.DateFormatter

/** The Saved tab's view models over a library of one collection ("Alps": a route and two waypoints). */
@RunWith(RobolectricTestRunner::class)
class SavedTabViewModelsTest {
    private val context = RuntimeEnvironment.getApplication()
    private val preferences = RxSharedPreferences.create(context.getSharedPreferences("saved", Context.MODE_PRIVATE))
    /**
     * Fixed UUIDs keep the collection, the route (0, 1) and the waypoints (0, 10) and (0, 11)
     * apart.
     */
    private val alps = UUID(1, 0)
    private val route = LineEntity(UUID(0, 1), LineType.ROUTE).copy(name = "Ridge")
    private val waypoints = listOf("Hut", "Lake").mapIndexed { i, name ->
        WaypointEntity(UUID(0, 10L + i), WaypointEntity.DataPart(Date(i.toLong()), null, 45.0 + i, 7.0, DbCoordinateSystem.WGS84, name, 0),
            PartHistory(), PartHistory(), null)
    }
    /**
     * Tags link all three items to the collection; being mutable, the flow lets the removal below
     * emit a new membership list to its observers.
     */
    private val tags = MutableStateFlow((listOf(route.uuid) + waypoints.map { it.uuid }).map {
        TagEntity(alps, it, TagInfo(PartHistory(), false, CollectionObjectReference.Type.POINT))
    })

    /**
     * Every call on the proxy, equals, hashCode and toString included, goes to [answer] with the
     * method's name and its arguments, an empty array for none.
     */
    private inline fun <reified T> proxy(crossinline answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, method, args ->
            answer(method.name, args ?: emptyArray())
        } as T

    // Dependencies that these paths never reach.
    private inline fun <reified T> unused(): T {
        // An interface gets a proxy that throws with the called method's name.
        if (T::class.java.isInterface) return proxy { name, _ -> error(name) }
        // A class gets an instance from Unsafe.allocateInstance, which runs no constructor and
        // leaves every field at its default.
        val field = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }
        return (field.get(null) as Unsafe).allocateInstance(T::class.java) as T
    }

    /**
     * Answers by method name only; an unlisted method throws with its name, so a view model
     * reaching another store call fails here.
     */
    private val store = proxy<CollectionLineStore> { name, args ->
        when (name) {
            "observeCollection" -> Flowable3.just(CollectionEntity(alps, "Alps"))
            "observeLine" -> Flowable3.just(route)
            "observeLines" -> Flowable3.just(listOf(route))
            "observeAllWaypoints", "getWaypointsForCollections" -> Flowable3.just(waypoints)
            "observeObjectsInCollection" -> tags
            "getCollectionOverviewWithMetadataForObject" ->
                flowOf(listOf(CollectionOverviewWithEditDate("Alps", alps, Date(2), 2, 1, 0, 0, 0)))
            "markObjectAsRemovedFromCollection" -> {
                // Drops the tags of the removed items; setting the value emits, so observers of
                // observeObjectsInCollection see the smaller list.
                tags.value = tags.value.filterNot { it.taggedItem in (args[0] as List<*>) }
                Unit
            }
            else -> error(name)
        }
    }

    private val lineData = object : LineDataStore {
        override fun clearAll() = Unit
        override fun removeLineData(id: UUID) = Unit
        // Every line has empty data.
        override fun getLineData(id: UUID): LineData = LineData.getDefaultInstance()
        override fun putLineData(id: UUID, lineData: LineData) = Unit
    }

    /**
     * The stats DAO keeps nothing: inserts are dropped and reads are empty, so each stats request
     * works from the empty line data.
     */
    private val lineStats = LineStatsManager(lineData, LineStatsDaoImpl(object : LineStatsDaoImpl.RoomDao {
        override suspend fun insert(list: List<LineStatsEntity>) = Unit
        override fun getLinesStats(uuids: Set<UUID>) = flowOf(emptyList<LineStatsEntity>())
        override suspend fun get(uuids: List<UUID>) = emptyList<LineStatsEntity>()
        override fun deleteAll() = Unit
        override suspend fun updateLineName(uuid: UUID?, name: String?) = Unit
    }), unused(), unused(), unused())

    // Without the location permission the manager answers its default point.
    private val locationManager = ExploreLocationManager(
        context, proxy<FusedLocationSource> { _, _ -> Single.just(false) }, context.getSystemService(LocationManager::class.java),
        unused(), MapSettingsRepository(preferences), unused(), unused(), unused(),
    )
    private val units = UnitPreferences(context.resources, preferences)
    private val settings = AppSettings(context.resources, preferences, CollectionSortSettings(preferences))

    /**
     * The LineDao proxy answers every call with the route, the TransactionDao proxy every call
     * with 7, and the snapshot DAO every call with an empty list.
     */
    private val helper = SavedTabHelper(
        context, store, proxy<LineDao> { _, _ -> Flowable.just(listOf(route)) }, lineStats, DistanceFormatter(context.resources),
        DateFormatter(context), locationManager, units, proxy<TransactionDao> { _, _ -> 7L }, unused(), unused(), unused(),
        unused(), context.resources, unused(), unused(), unused(), lineData, CollectionDbToUiConverter(),
        proxy<MapSnapshotCollectionDao> { _, _ -> flowOf(emptyList<Any>()) },
    )

    // No account, so no registered device can navigate.
    private val devices = NavigationCapableDevicesHelper(
        proxy<ExploreDeviceManager> { name, _ -> Observable.just(if (name == "observeConnectedDevices") emptySet<Any>() else Unit) },
        GfdiSupportedCapabilityManager(ConnectCapabilitiesDao(proxy<ConnectCapabilitiesDao.RoomDao> { _, _ -> Observable.just(emptyList<Any>()) })),
        GcmCacheDevicesDao(proxy<GcmCacheDevicesDao.GcmCacheDevicesRoomDao> { _, _ -> Observable.just(emptyList<Any>()) }),
        unused(), proxy<AccessTokenDao> { _, _ -> Observable.just(emptyList<Any>()) }, unused(), unused(), unused(), unused(),
        unused(), unused(), unused(), unused(), unused(), unused(),
    )

    /**
     * Every SplitInstallManager call answers an empty set.
     */
    private val gpx = GpxFeature(proxy<SplitInstallManager> { _, _ -> emptySet<String>() }, context.resources, context)

    /** Runs the main looper (the flows work on other threads) until [done] holds. */
    private fun <T> awaitState(state: () -> T, done: (T) -> Boolean): T {
        // At most 300 rounds of looper idle plus 10 ms; if [done] never holds, the last state is
        // returned and the caller's asserts fail on it.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            state().let { if (done(it)) return it }
            Thread.sleep(10)
        }
        return state()
    }

    @Test
    fun libraryListsSavedLinesAndWaypointsWithTheCountOfEachTab() {
        val model = LibraryViewModel(settings, units, locationManager, devices, gpx, helper)
        // _uiState is private, so it is read by reflection.
        @Suppress("UNCHECKED_CAST")
        val ui = LibraryViewModel::class.java.getDeclaredField("_uiState").apply { isAccessible = true }
            .get(model) as StateFlow<LibraryUiState>

        val state = awaitState({ ui.value }) { it.libraryItems != null }

        assertEquals(setOf("Ridge", "Hut", "Lake"), state.libraryItems!!.map { it.name }.toSet())
        // All, Waypoints, Lines.
        assertEquals(listOf(3, 2, 1), listOf(state.numberOfItems, state.numberOfWaypoints, state.numberOfLines))
        // False, as the devices helper has no connected or registered device.
        assertEquals(false, state.shouldShowNavigateOption)
    }

    @Test
    fun collectionDetailsShowItsItemsAndAnItemRemovedFromTheCollectionLeavesIt() {
        // The MapEngine proxy answers every call with an empty Optional.
        val repository = ChinaMapModeSettingsRepository(
            ChinaMapModePreferences(preferences), unused(),
            proxy<MapEngine> { _, _ -> Observable.just(Optional.empty<Any>()) },
        )
        val model = CollectionDetailsViewModel(store, settings, units, locationManager, devices, gpx, context.resources, repository, helper)

        model.loadCollectionDetails(alps)
        val shown = awaitState({ model.detailsUiStateStream().value }) { it.libraryUiState.libraryItems != null }
        assertEquals("Alps", shown.name)
        assertEquals(setOf("Ridge", "Hut", "Lake"), shown.libraryUiState.libraryItems!!.map { it.name }.toSet())

        // Removes Hut from Alps; the store fake answers such a removal by dropping the item's tag,
        // and the list is then awaited to shrink to two.
        runBlocking { helper.markObjectsAsRemovedFromCollection(alps, listOf(waypoints[0].uuid)) }
        val after = awaitState({ model.detailsUiStateStream().value }) { it.libraryUiState.libraryItems!!.size == 2 }
        assertEquals(setOf("Ridge", "Lake"), after.libraryUiState.libraryItems!!.map { it.name }.toSet())
    }

    @Test
    fun lineDetailsShowTheLineAndTheCollectionsItIsIn() {
        val model = LineDetailsViewModel(store, lineStats, lineData, helper, devices, unused(), locationManager)

        model.loadLineDetails(route.uuid)
        // Waits until the state carries the route's uuid, which marks the load as done.
        val state = awaitState({ model.mutableUiState.value }) { it.uuid == route.uuid }

        assertEquals("Ridge", state.name)
        // The collection names come from the store fake's overview answer, which lists only Alps.
        assertEquals(listOf("Alps"), state.collectionList.map { it?.name })
        assertEquals(false, state.canNavigate)
    }
}
