/*
 * Wires together a real Room-backed active-line store, a real RxCompass and an
 * ExploreLocationManager whose fused source reports itself unavailable. It then drives a
 * LifecycleRegistry through ON_START and ON_STOP around device location calls. The
 * NavigationDelegate is a proxy that records setPosition arguments and fails on any other method,
 * and the collaborators not under test are proxies that throw on any call. The in-memory database
 * is the state shared between the manager's output and the assertions, and the After hook closes
 * it.
 */
package location

import android.content.Context
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.room.Room
import app.device.UnitId
import app.mapservices.FusedLocationSource
import app.model.LatLng
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.explore.activeline.database.ActiveLine
import com.garmin.explore.activeline.database.ActiveLineDao
import com.garmin.explore.activeline.database.ActiveLineDatabaseWrapper
import com.garmin.explore.activeline.database.ActiveLineDbImpl
import com.garmin.explore.activeline.database.RoomActiveLineDatabase
import com.garmin.explore.devicedefs.smart.LocationData
import com.garmin.explore.deviceinteraction.navigation.NavigationDelegate
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.explore.sync.library.device.ActiveLineDataSource
import compass.DisplayRotationManager
import compass.ReactiveSensorProvider
import compass.RxCompass
import featureflags.LibraryEventSink
import io.reactivex.Observable
import io.reactivex.Single
import java.lang.reflect.Proxy
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.runBlocking
import librarydata.AndroidPlatformFileHelper
import librarydata.LineDataFileStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import play.LocationRequest
import ui.map.MapSettingsRepository

/**
 * While the app is in the foreground, a device's location goes to the bearing navigation lines and
 * the compass heading (none without sensors) to the navigation manager.
 */
@RunWith(RobolectricTestRunner::class)
class ExploreLocationObserverFactoryTest {
    private val context = RuntimeEnvironment.getApplication()
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    /**
     * Room rejects queries on the main thread unless this is allowed, and the DAO calls here run
     * on the test thread.
     */
    private val roomDb = Room.inMemoryDatabaseBuilder(context, RoomActiveLineDatabase::class.java)
        .allowMainThreadQueries().build()
    private val lines = ActiveLineDatabaseWrapper(roomDb).createActiveLineDao()

    /**
     * Throws UnsupportedOperationException, naming the method, on any call, so reaching a
     * collaborator the test does not expect fails instead of returning a default.
     */
    private inline fun <reified T> unused(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
        throw UnsupportedOperationException(method.name)
    } as T

    private val compass = RxCompass(ReactiveSensorProvider(sensorManager), DisplayRotationManager(), sensorManager)
    private val locations = ExploreLocationManager(
        context, object : FusedLocationSource { // no fused location on this phone: the device's location is used
            override fun checkAvailability() = Single.just(false)
            // Never emits and never completes, so no fused fix can compete with the device fixes
            // sent below.
            override fun locationUpdates(request: LocationRequest) = Observable.never<Location>()
        }, context.getSystemService(Context.LOCATION_SERVICE) as LocationManager, compass,
        MapSettingsRepository(RxSharedPreferences.create(context.getSharedPreferences("map", Context.MODE_PRIVATE))),
        GcmCacheDevicesDao(unused()), unused<ActiveLineDao>(), unused<LibraryEventSink>(),
    )
    /**
     * Uses the same roomDb as `lines`, so the bearing line written through updateAll is the one
     * this source reads and updates.
     */
    private val source = ActiveLineDataSource(
        lines, roomDb.realtimePointDao(), LineDataFileStore(AndroidPlatformFileHelper(context)), roomDb.settingsDao(), unused<CollectionLineStore>()
    )
    /**
     * Holds every setPosition argument in call order; it is typed Any? because null is a value
     * that gets recorded.
     */
    private val positions = mutableListOf<Any?>()
    /**
     * Only setPosition is allowed; any other NavigationDelegate call throws, so unexpected
     * navigation traffic breaks the test.
     */
    private val navigation = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(NavigationDelegate::class.java)) { _, method, args ->
        if (method.name != "setPosition") throw UnsupportedOperationException(method.name)
        positions += args[0]
    } as NavigationDelegate

    @After
    fun close() = roomDb.close()

    @Test
    fun foregroundHandsOnLocationsAndHeading() = runBlocking {
        // The bearing line below is bound to this same unit, and the fixes later sent for it are
        // expected to land on that line.
        val unit = UnitId(7u)
        val bearing = ActiveLineDbImpl.Factory.create(
            ActiveLine.Type.NavigationGoToBearing, ActiveLine.ActiveLineDevice.UnitDevice(unit), UUID.randomUUID(), Date(1_000), 0, 1, 0, null
        )
        lines.updateAll(listOf(bearing))
        // createUnsafe builds a registry without main-thread enforcement, so the test can dispatch
        // lifecycle events directly.
        val owner = object : LifecycleOwner {
            override val lifecycle = LifecycleRegistry.createUnsafe(this)
        }
        // The observer is added before ON_START so that it receives the start event.
        owner.lifecycle.addObserver(ExploreLocationObserverFactory(locations, source, compass, navigation).createLifecycleObserver())
        owner.lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START)
        // A single null arrives on start, which is the heading sent to navigation when the test's
        // SensorManager supplies no compass reading.
        assertEquals(listOf(null), positions)

        // The timestamp is 200_000 ms, and it is stored as 200 in the line's timestamps, as
        // checked below.
        val fix = LocationData(LatLng(46.0, 7.0), null, Date(200_000), null, null, null, null, null, null, 1.5, emptyList())
        // Subscribing before the fix is sent ensures the line id emitted for that fix is captured.
        val lineIds = source.getNavigationLinesObservable().test()
        locations.onDeviceLocationsReceived(unit, listOf(fix))
        // Waits, using TestObserver's default timeout, because the emission may arrive on another
        // thread.
        lineIds.awaitCount(1)
        lineIds.assertValue(bearing.lineUuid)
        assertEquals(listOf(200), source.getLineData(bearing.lineUuid).pointsPart.timestampsList)

        owner.lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        // After ON_STOP, a newer fix at 300_000 ms must not be appended, so the stored timestamps
        // stay at [200].
        locations.onDeviceLocationsReceived(unit, listOf(fix.copy(timestamp = Date(300_000))))
        assertEquals(listOf(200), source.getLineData(bearing.lineUuid).pointsPart.timestampsList)
    }
}
