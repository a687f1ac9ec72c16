/*
 * Builds an ExploreLocationManager over Robolectric's shadowed LocationManager and SensorManager,
 * handing it throwing proxies for the collaborators this test never reaches. A single test then
 * rewrites the shadow's enabled providers and last known fixes between calls to
 * getBestLastKnownLocation. It covers the case with no fixes, an age gap too small to win, a gap
 * large enough to win, and a disabled provider.
 */
package location

import android.content.Context
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import app.mapservices.FusedLocationSource
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.explore.activeline.database.ActiveLineDao
import compass.DisplayRotationManager
import compass.ReactiveSensorProvider
import compass.RxCompass
import featureflags.LibraryEventSink
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ui.map.MapSettingsRepository

/** The best last known location among the enabled providers: newer by over 11 s, else more accurate. */
@RunWith(RobolectricTestRunner::class)
class ExploreLocationManagerTest {
    private val context = RuntimeEnvironment.getApplication()
    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    /**
     * Builds a dynamic proxy for interface T that throws UnsupportedOperationException, carrying
     * the method name, on any call. An unexpected use by the manager then fails the test loudly
     * instead of quietly returning a default.
     */
    private inline fun <reified T> unused(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
        throw UnsupportedOperationException(method.name)
    } as T

    private val manager = ExploreLocationManager(
        context,
        unused<FusedLocationSource>(),
        locationManager,
        RxCompass(ReactiveSensorProvider(sensorManager), DisplayRotationManager(), sensorManager),
        MapSettingsRepository(RxSharedPreferences.create(context.getSharedPreferences("map", Context.MODE_PRIVATE))),
        GcmCacheDevicesDao(unused()),
        unused<ActiveLineDao>(),
        unused<LibraryEventSink>(),
    )

    /**
     * The wall-clock time is the same "now" for every fix, so two fixes differ in age only through
     * elapsedRealtimeNanos, which is set from whole seconds (100 s becomes 100_000_000_000 ns).
     */
    private fun fix(provider: String, seconds: Long, accuracy: Float) = Location(provider).apply {
        latitude = 45.0
        longitude = 7.0
        this.accuracy = accuracy
        time = System.currentTimeMillis()
        elapsedRealtimeNanos = seconds * 1_000_000_000L
    }

    @Test
    fun theBestLastKnownLocationComesFromTheEnabledProviders() {
        val shadow = shadowOf(locationManager)
        shadow.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadow.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        // Both providers are enabled but neither has a last known fix yet, so there is nothing to
        // choose from and the result is null.
        assertNull(manager.getBestLastKnownLocation())

        // Network is 105 − 100 = 5 s newer than GPS, which is not enough to win on age, so the far
        // more accurate GPS fix (5 m against 50 m) is expected.
        val gps = fix(LocationManager.GPS_PROVIDER, 100, 5f)
        val network = fix(LocationManager.NETWORK_PROVIDER, 105, 50f)
        shadow.setLastKnownLocation(LocationManager.GPS_PROVIDER, gps)
        shadow.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, network)
        assertEquals(LocationManager.GPS_PROVIDER, manager.getBestLastKnownLocation()?.provider)

        // Network moves to 112 s, which is 12 s newer than GPS, so it now wins despite its worse
        // accuracy.
        shadow.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 112, 50f))
        assertEquals(LocationManager.NETWORK_PROVIDER, manager.getBestLastKnownLocation()?.provider)

        // With network disabled, its newer fix is no longer a candidate, and the GPS fix is chosen
        // again.
        shadow.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        assertEquals(LocationManager.GPS_PROVIDER, manager.getBestLastKnownLocation()?.provider)
    }
}
