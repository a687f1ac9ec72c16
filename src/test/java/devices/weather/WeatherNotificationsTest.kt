/*
 * Builds forecast and location models by hand. It checks the notification built for a land
 * forecast, and the rule that decides whether a location's marine warning is notifiable. The
 * delete intent is read back from the Robolectric shadow of the notification's pending intent.
 */
package devices.weather

import app.device.UnitId
import androidx.core.app.NotificationCompat
import com.garmin.explore.devicedefs.smart.Weather
import java.util.Date
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A forecast's notification is titled by its location and, dismissed, asks the foreground
 * service to dismiss that forecast; a marine forecast is notified only while it has details and
 * has not ended.
 */
@RunWith(RobolectricTestRunner::class)
class WeatherNotificationsTest {
    /**
     * A Ready forecast of the given type, with end as its end date, marine details from the given
     * list, and every other detail list empty.
     */
    private fun forecast(type: Weather.Forecast.Type, end: Date?, marine: List<Any> = emptyList()) = ForecastModel(
        UUID.randomUUID(), type, null, false, Weather.Forecast.ForecastStatus.Ready, false,
        null, Date(0), null, end, emptyList<Any>(), emptyList<Any>(), marine, null,
    )

    /**
     * The same marine forecast, or null, fills two slots of the location model; no land forecast
     * is set.
     */
    private fun location(marine: ForecastModel?) =
        WeatherLocationModel(UnitId(7u), UUID.randomUUID(), null, "Camp", null, null, marine, null, marine)

    @Test
    fun forecastNotificationDismissesAtTheService() {
        val land = forecast(Weather.Forecast.Type.PREMIUM, null)
        val notification = WeatherNotifications(RuntimeEnvironment.getApplication())
            .createNotification(location(null), land)

        // The title comes from the location's name, not from the forecast.
        assertEquals("Camp", notification.extras.getCharSequence(NotificationCompat.EXTRA_TITLE).toString())
        val dismiss = shadowOf(notification.deleteIntent).savedIntent
        assertEquals("devices.gdi.GdiForegrounderService", dismiss.component?.className)
        assertEquals("ACTION_DISMISS_FORECAST", dismiss.action)
        // The dismiss intent names the forecast by its uuid as a string, so the service can tell
        // which forecast was dismissed.
        assertEquals(land.uuid.toString(), dismiss.getStringExtra("EXTRA_DISMISSED_FORECAST_UUID_STRING"))
    }

    @Test
    fun marineForecastNotifiableOnlyWithDetailsBeforeItsEnd() {
        // later lies one minute past the current clock, so a forecast ending then has not ended,
        // while one ending at Date(0) has.
        val later = Date(System.currentTimeMillis() + 60_000)
        // Notifiable needs all three: a marine forecast, at least one detail entry, and an end
        // date still ahead.
        assertTrue(location(forecast(Weather.Forecast.Type.MARINE, later, listOf("wave"))).isWarningNotifiable())
        assertFalse(location(forecast(Weather.Forecast.Type.MARINE, later)).isWarningNotifiable())
        assertFalse(location(forecast(Weather.Forecast.Type.MARINE, Date(0), listOf("wave"))).isWarningNotifiable())
        assertFalse(location(null).isWarningNotifiable())
    }
}
