/*
 * A DeviceInfo reporting the ephemeris and weather capability flags is handed to the application's
 * Gdi singleton, whose host configuration returns that device's extensions. Beyond counting the
 * handlers, the test uses reflection to reach the weather handler's helper and its
 * onPhoneLocationError lambda. It calls the lambda with a missing-permission error and reads the
 * posted notification through Robolectric's shadow NotificationManager. The field names helper and
 * onPhoneLocationError are looked up as strings, so renaming them breaks the test at run time, not
 * at compile time.
 */
package com.garmin.explore.deviceinteraction

import android.app.NotificationManager
import android.content.Context
import com.garmin.android.deviceinterface.Gdi
import com.garmin.gfdi.DeviceInfo
import com.garmin.net.ephemeris.gdi.EphemerisDataHandler
import com.garmin.net.weather.gdi.WeatherDataHandler
import com.garmin.net.weather.gdi.WeatherHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app's Gdi (built with the device manager at the start) hands a connected device the host configuration's handlers. */
@RunWith(RobolectricTestRunner::class)
class ExploreHostConfigurationTest {

    @Test
    fun aDeviceWithEphemerisAndWeatherGetsTheirHandlersAndTheWeatherAsksForLocation() {
        val app = RuntimeEnvironment.getApplication()
        val device = object : DeviceInfo {
            override val deviceName = "device"
            override val unitId = 3000000001L
            override val connectionId = "connection"
            override val bleMacAddress = "00:11:22:33:44:55"
            override val btcMacAddress: String? = null
            override val productNumber = 3500
            override val softwareVersion = 100
            // Only these two capability flags are reported, so any extra handler must come from
            // elsewhere in the configuration.
            override val configurationFlags =
                setOf(GfdiSupportedCapability.GPS_EPHEMERIS_DOWNLOAD.flag, GfdiSupportedCapability.WEATHER_CONDITIONS.flag)
            override val bluetoothLimitation = 0
            override val isDualBluetoothConnection = false
        }
        val handlers = Gdi.getInstance(app).hostConfiguration.getGfdiExtensions(device)
        // Exactly one ephemeris handler is expected.
        assertEquals(1, handlers.filterIsInstance<EphemerisDataHandler>().size)
        val weather = handlers.filterIsInstance<WeatherDataHandler>().single()

        // The weather finds no location permission: the configuration's weather update task prompts for it.
        val helper = WeatherDataHandler::class.java.getDeclaredField("helper").apply { isAccessible = true }.get(weather)
        // The field's generic type is erased at run time, so this cast is unchecked; a wrong
        // signature would fail only when invoked.
        @Suppress("UNCHECKED_CAST")
        val onLocationError = WeatherHelper::class.java.getDeclaredField("onPhoneLocationError")
            .apply { isAccessible = true }.get(helper) as (List<WeatherHelper.LocationError>) -> Unit
        // Calling the lambda directly runs what the configuration registered for location errors,
        // without any real location lookup.
        onLocationError(listOf(WeatherHelper.LocationError.PERMISSION_NOT_GRANTED))
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // The notification posted under id 1300 must carry exactly one action; its PendingIntent
        // is taken.
        val doNotAskAgain = notifications.getNotification(1300).actions.single().actionIntent
        // savedIntent exposes the Intent wrapped inside the PendingIntent.
        assertEquals("ACTION_DO_NOT_ASK_AGAIN_FOR_BACKGROUND_LOCATION_NOTIFICATION", shadowOf(doNotAskAgain).savedIntent.action)
    }
}
