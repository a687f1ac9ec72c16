/*
 * Builds MapPickCoordinator from real indexes, in-memory databases, formatters and an elevation
 * service, with proxies for the engine thread, the engine and the other interfaces. The engine's
 * placeInGroupings returns the Single given to coordinator(), so each test decides whether a pick
 * ever finishes. Tests write a PickRequest into the shared MapPickStore and watch
 * getMapPickObservable. In the first, a single result carries the nearby waypoint, the device name
 * and the coordinate, and the store holds it. In the second, disposing while the engine never
 * answers resets the store to Empty, but disposing after a result keeps it.
 */
package ui.map.pick

import android.app.ActivityManager
import android.content.Context
import androidx.room.Room
import app.coordinates.CoordinateFormatter
import app.coordinates.ElevationFormatter
import app.library.entity.PartHistory
import app.library.entity.WaypointEntity
import app.messages.database.MessagesDatabaseAccessor
import app.settings2.UnitPreferences
import app.tracking.TrackedDeviceDao
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.account.database.RegisteredDevice
import com.garmin.device.pairing.database.PairingDatabaseProvider
import com.garmin.explore.database.inreach.messages.RoomMessagesDatabase
import com.garmin.explore.deviceinteraction.GfdiSupportedCapabilityManager
import com.garmin.explore.library.database.CollectionDatabaseFactory
import com.garmin.explore.library.datastore.DbCoordinateSystem
import com.garmin.explore.sync.library.device.ActiveLineDataSource
import com.garmin.mapengine.AnnotationIdRegistry
import com.garmin.mapengine.ElevationService
import com.garmin.mapengine.MapAnnotationController
import com.garmin.mapengine.MapDataSource
import com.garmin.mapengine.MapEngine
import com.garmin.mapengine.MapEngineEnvironment
import com.garmin.mapengine.MapEngineMapThread
import com.garmin.mapengine.MapFilesManager
import com.garmin.mapengine.MapPickResult
import com.garmin.mapengine.MapRegulatoryRegime
import com.garmin.mapengine.MapScaleProvider
import com.garmin.mapengine.SharedState
import devices.DeviceSource
import devices.ExploreDeviceFeaturesDataSource
import devices.messages.MessagesNotificationsFactory
import devices.messages.MessengerIntegrationService
import geomath.DatumConverter
import geomath.UtmConverter
import geomath.GeoCoordinateSystem
import geomath.GeoPoint2d
import geomath.GeoRect2
import geomath.MapViewport
import geomath.Rect2
import geomath.ScreenPoint
import io.reactivex.Observable
import io.reactivex.Single
import java.lang.reflect.Proxy
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit
import map.ImportMapsController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.collection.collectionitems.CollectionItemModelFactory
import ui.map.MapDirectorySettings
import ui.map.MapPickInReachTrackPointIndex
import ui.map.MapPickMessageIndex
import ui.map.MapPickWaypointIndex
import ui.stringformat.DateFormatter
import app.device.UnitId

/**
 * A tap on the map (a pick request in the store) becomes a pick result with what lies there; a
 * request still pending when the pick stream ends is taken back, a finished result stays.
 */
@RunWith(RobolectricTestRunner::class)
class MapPickCoordinatorTest {
    private val context = RuntimeEnvironment.getApplication() as Context
    private val prefs = RxSharedPreferences.create(context.getSharedPreferences("pick", Context.MODE_PRIVATE))
    private val messagesDb = Room.inMemoryDatabaseBuilder(context, RoomMessagesDatabase::class.java).allowMainThreadQueries().build()
    private val messages = MessagesDatabaseAccessor(messagesDb)
    /**
     * A fixed fake: each flow emits a single value and each await returns at once.
     */
    private val mapSettings = object : MapDataSource {
        override val primaryFlow = Observable.just(MapRegulatoryRegime.WORLD)
        override suspend fun awaitPrimary() = GeoCoordinateSystem.WGS84
        override val secondaryFlow = Observable.just(GeoCoordinateSystem.WGS84)
        override suspend fun awaitSecondary() = MapRegulatoryRegime.WORLD
    }
    /**
     * One store shared by every coordinator in a test: the test writes requests into it and reads
     * its state back.
     */
    private val store = MapPickStore()
    private val rect = GeoRect2(45.5, 6.5, 44.5, 7.5, GeoCoordinateSystem.WGS84)
    /**
     * The tap is at 200, 400 with a 20 pixel box around it (190 to 210 and 390 to 410), which is
     * the centre of the 400 by 800 viewport placed on 45.0, 7.0.
     */
    private val request = MapPickRequest(ScreenPoint(200, 400), Rect2(190, 390, 210, 410), GeoPoint2d(45.0, 7.0), rect,
        MapViewport.create(0f, Rect2(400, 800), GeoPoint2d(45.0, 7.0)))

    // Interfaces answer the named methods; the others answer what their result type allows.
    private inline fun <reified T> answering(vararg answers: Pair<String, Any?>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            answers.toMap().getOrElse(method.name) {
                // With no named answer, Observable gives never, List and Set give empty, and any
                // other return type throws, so an unexpected call fails the test; a named answer
                // wins over these defaults.
                when (method.returnType) {
                    Observable::class.java -> Observable.never<Any>()
                    List::class.java -> emptyList<Any>()
                    Set::class.java -> emptySet<Any>()
                    else -> error("unused: ${method.name}")
                }
            }
        } as T

    /**
     * Builds constructor arguments: interfaces get lenient proxies that answer null for other
     * return types, two classes are built for real, and any other class is allocated through
     * Unsafe without running a constructor, so all its fields keep their default values.
     */
    private fun allocated(type: Class<*>): Any? = when {
        type.isInterface -> Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
            when (method.returnType) {
                Observable::class.java -> Observable.never<Any>()
                List::class.java -> emptyList<Any>()
                Set::class.java -> emptySet<Any>()
                else -> null
            }
        }
        // Builds each parameter of the only constructor through this same function in turn.
        type == ActiveLineDataSource::class.java -> type.constructors.single().let { c -> c.newInstance(*c.parameterTypes.map { allocated(it) }.toTypedArray()) }
        type == GfdiSupportedCapabilityManager::class.java -> GfdiSupportedCapabilityManager(
            PairingDatabaseProvider(context).createConnectCapabilitiesDaoProvider().createConnectCapabilitiesDao())
        else -> Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
            .let { it.javaClass.getMethod("allocateInstance", Class::class.java).invoke(it, type) }
    }

    /**
     * Each call builds a fresh coordinator over the shared store; only the engine's pick answer
     * differs between calls.
     */
    private fun coordinator(pick: Single<MapPickResult>): MapPickCoordinator {
        val waypoints = MapPickWaypointIndex().apply {
            // Summit at 45.1, 7.1 lies next to the tap at 45.0, 7.0, while Far at 46.0, 8.0 is a
            // degree away; the first test expects only Summit.
            replaceEntities(listOf(
                WaypointEntity(UUID.randomUUID(), WaypointEntity.DataPart(Date(0), null, 45.1, 7.1, DbCoordinateSystem.WGS84, "Summit", 0),
                    PartHistory(), PartHistory(), null),
                WaypointEntity(UUID.randomUUID(), WaypointEntity.DataPart(Date(0), null, 46.0, 8.0, DbCoordinateSystem.WGS84, "Far", 0),
                    PartHistory(), PartHistory(), null),
            ), GeoCoordinateSystem.WGS84)
        }
        // Fixed scale limits from 0.5 to 16 in steps of 0.125, used only to build the elevation
        // environment.
        val scales = object : MapScaleProvider {
            override fun maxScale() = 16.0
            override fun minScale() = 0.5
            override fun scaleStep() = 0.125
        }
        val files = MapFilesManager(context, ImportMapsController(MapDirectorySettings(prefs)))
        // Built through its single declared constructor, with arguments supplied by allocated.
        val features = ExploreDeviceFeaturesDataSource::class.java.declaredConstructors.single().let { c ->
            c.newInstance(*c.parameterTypes.map { allocated(it) }.toTypedArray()) as ExploreDeviceFeaturesDataSource
        }
        // The device source reports that the app is not installed; the other interface arguments
        // use the default answers.
        val messenger = MessengerIntegrationService(
            answering<DeviceSource>("getQueryResult" to DeviceSource.QueryResult.AppNotInstalledResult), answering(),
            com.garmin.device.pairing.database.GcmCacheDevicesDao(answering()), messages.getMessagesDao(),
            messages.createSyncHistoryDao(), answering(), messages.createPresetMessagesDao(), answering(), answering(), answering(),
            MessagesNotificationsFactory.newInstance(context),
        )
        // The engine thread's three load calls return empty id sets, and the registered devices
        // call returns one device, "Unit" with unit id 5, which the first test expects in
        // deviceProductNames.
        return MapPickCoordinator(
            answering<MapEngineMapThread>("loadAnnotations" to Single.just(emptySet<Int>()), "loadLines" to Single.just(emptySet<Int>()),
                "loadLabels" to Single.just(emptySet<Int>())),
            answering<MapEngine>("placeInGroupings" to pick),
            store, waypoints, MapPickInReachTrackPointIndex(), MapPickMessageIndex(),
            ElevationService(SharedState(), MapEngineEnvironment(files, context.getSystemService(ActivityManager::class.java),
                context.resources, context.assets, scales)),
            CollectionItemModelFactory(DateFormatter(context)), UnitPreferences(context.resources, prefs),
            CoordinateFormatter(context, UtmConverter(), DatumConverter()), AnnotationIdRegistry(), AnnotationIdRegistry(),
            CollectionDatabaseFactory(context).createDatabase().getCollectionDao(), answering(), ElevationFormatter(context.resources),
            answering("getAllRegisteredDevicesSingle" to Single.just(listOf(RegisteredDevice(productName = "Unit", unitId = UnitId(5u))))),
            messages.getMessagesDao(), messages.createContactsDao(), answering<TrackedDeviceDao>("findForUnitIds" to emptyList<Any>()),
            MapAnnotationController(mapSettings),
            features, messenger,
        )
    }

    /**
     * Closes the messages database after each test.
     */
    @After
    fun close() = messagesDb.close()

    @Test
    fun aTapBecomesAPickResultWithTheWaypointsThere() {
        // The engine answers at once with an empty list, so the result is built as soon as the
        // request arrives.
        val picks = coordinator(Single.just(MapPickResult(MapRegulatoryRegime.WORLD, GeoCoordinateSystem.WGS84, emptyList())))
            .getMapPickObservable().test()

        // The subscription above exists before the request is written, so the coordinator sees it.
        store.setState(MapPickEvent.PickRequest(request))

        // Waits up to 5000 ms for one value; the empty runnable means the wait just polls.
        picks.awaitCount(1, {}, 5_000)
        val info = picks.values().single()
        assertEquals(listOf("Summit"), info.waypoints.map { it.name })
        assertEquals(mapOf(UnitId(5u) to "Unit"), info.deviceProductNames)
        assertEquals(GeoPoint2d(45.0, 7.0), info.coordinate)
        // After emitting, the store holds a result wrapping the same info.
        assertEquals(MapPickEvent.PickResult(info), store.state)
    }

    @Test
    fun aPendingRequestIsTakenBackWhenThePickStreamEndsAndAResultIsKept() {
        // The engine never answers, so the request stays pending.
        val pending = coordinator(Single.never()).getMapPickObservable().subscribe()
        store.setState(MapPickEvent.PickRequest(request))
        // Disposing while the request is pending takes it back and leaves the store Empty.
        pending.dispose()
        assertEquals(MapPickEvent.Empty, store.state)

        // A fresh coordinator over the same store, whose engine answers at once.
        val picks = coordinator(Single.just(MapPickResult(MapRegulatoryRegime.WORLD, GeoCoordinateSystem.WGS84, emptyList())))
            .getMapPickObservable().test()
        store.setState(MapPickEvent.PickRequest(request))
        picks.awaitCount(1, {}, 5_000)
        picks.dispose()
        // Disposing after the result arrived leaves that result in the store.
        assertTrue(store.state is MapPickEvent.PickResult)
    }
}
