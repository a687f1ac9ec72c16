/*
 * Seeds a test hunt through HuntingTestHelper over an in-memory asset tracking database and a
 * location manager built from real system services. Some collaborators are throwing proxies, so
 * the test also shows that seeding and clearing never call them. Afterwards it checks the two
 * tracked units, unit 1's trail size and bounds, then clears the units.
 */
package devices.hunt

import android.content.Context
import android.hardware.SensorManager
import android.location.LocationManager
import androidx.room.Room
import app.device.UnitId
import app.mapservices.FusedLocationSource
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.assettracking.database.RoomAssetTrackingDatabase
import com.garmin.assettracking.database.RoomDaos
import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.explore.activeline.database.ActiveLineDao
import compass.DisplayRotationManager
import compass.ReactiveSensorProvider
import compass.RxCompass
import featureflags.LibraryEventSink
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import location.ExploreLocationManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.map.MapSettingsRepository

/** The test hunt seeds two tracked units with a trail around the default place, and clears the units again. */
@RunWith(RobolectricTestRunner::class)
class HuntingTestHelperTest {
    private val context = RuntimeEnvironment.getApplication()
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    /**
     * Every call on the returned proxy throws UnsupportedOperationException with the method's
     * name, so any use of these collaborators fails the test.
     */
    private inline fun <reified T> unused(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
        throw UnsupportedOperationException(method.name)
    } as T

    @Test
    fun seedsAndClearsTheTestUnits() = runBlocking {
        val daos = RoomDaos(Room.inMemoryDatabaseBuilder(context, RoomAssetTrackingDatabase::class.java).allowMainThreadQueries().build())
        // The location manager has no known fix here, which is why the trail is expected near the
        // default place checked below.
        val locationManager = ExploreLocationManager(
            context,
            unused<FusedLocationSource>(),
            context.getSystemService(Context.LOCATION_SERVICE) as LocationManager,
            RxCompass(ReactiveSensorProvider(sensorManager), DisplayRotationManager(), sensorManager),
            MapSettingsRepository(RxSharedPreferences.create(context.getSharedPreferences("map", Context.MODE_PRIVATE))),
            GcmCacheDevicesDao(unused()),
            unused<ActiveLineDao>(),
            unused<LibraryEventSink>(),
        )
        val helper = HuntingTestHelper(daos.trackedDeviceDao(), daos.trackedDeviceLocationDao(), locationManager)

        helper.seedTestData()

        val units = listOf(UnitId(1u), UnitId(2u))
        assertEquals(units.toSet(), daos.trackedDeviceDao().findAll().map { it.unitId }.toSet())
        val trail = daos.trackedDeviceLocationDao().findByTrackedDeviceUnitId(UnitId(1u))
        // Unit 1 must have exactly 100 trail points.
        assertEquals(100, trail.size)
        // No fix is known, so the spiral starts at the default place.
        assertTrue(trail.all { it.latitude in 39.0..41.0 && it.longitude in -106.5..-104.0 })

        // Only the tracked-device table is checked after clearing; the trail rows are not.
        helper.clearTrackedDevices()
        assertTrue(daos.trackedDeviceDao().findAll().isEmpty())
    }
}
