package util

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.garmin.android.apps.explore.R
import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.explore.activeline.database.ActiveLine
import com.garmin.explore.deviceinteraction.weather.WeatherUpdateTask
import devices.gdi.GdiForegrounderService
import ui.notifications.createChannel

/**
 * The app's side of the device weather: holds whether the user still wants to be asked for the
 * background location that weather for a device needs ("do not ask again" on that prompt turns it
 * off), and where the weather of the devices' active lines was last asked for. Kept in the default
 * preferences that SharedPreferencesModule hands in. As the device host configuration's weather update task
 * it posts that prompt.
 */
class ExploreWeatherHelperImpl(
    private val context: Context,
    rxSharedPreferences: RxSharedPreferences,
) : WeatherUpdateTask {
    private val backgroundLocationPrompt: Preference<Boolean> =
        rxSharedPreferences.getBoolean("weather_background_location_prompt_enabled", true)

    private val forecastLatitude: Preference<Float> = rxSharedPreferences.getFloat("weather_forecast_latitude")
    private val forecastLongitude: Preference<Float> = rxSharedPreferences.getFloat("weather_forecast_longitude")

    /** The user chose not to be asked for background location for weather again. */
    fun disableBackgroundLocationPrompt() {
        backgroundLocationPrompt.set(false)
    }

    /** The active lines that a device records or navigates now: its weather follows it there. */
    fun linesWithWeather(lines: List<ActiveLine>): List<ActiveLine> =
        lines.filter { it.type.isActive() && it.device is ActiveLine.ActiveLineDevice.UnitDevice }

    /**
     * Where the weather of those lines is asked for: the phone's last known location, while any of
     * them is active and the app may read the location.
     */
    fun locationsFor(lines: List<ActiveLine>): List<Location> {
        val permitted = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            .any { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
        if (lines.isEmpty() || !permitted) {
            return emptyList()
        }
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            ?: return emptyList()
        return listOfNotNull(
            locationManager.getProviders(false).firstNotNullOfOrNull { locationManager.getLastKnownLocation(it) }
        )
    }

    /** Keeps the location as the one the devices' weather is asked for. */
    suspend fun updateForecast(location: Location) {
        forecastLatitude.set(location.latitude.toFloat())
        forecastLongitude.set(location.longitude.toFloat())
    }

    /**
     * Run when a device's weather finds no location permission (ExploreHostConfiguration): unless the
     * user chose "do not ask again", notification 1300 asks for background location and opens the app
     * permissions; its "do not ask again" goes to GdiForegrounderService, which turns the prompt off.
     */
    override fun run() {
        if (!backgroundLocationPrompt.get()) {
            return
        }
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The weather's channel, as WeatherNotifications creates it.
        manager.createChannel(CHANNEL_WEATHER, context.getString(R.string.label_weather_forecast_type), Notification.VISIBILITY_PUBLIC)
        val permissions = Intent().setClassName(context, "ui.MainActivity")
            .setData(Uri.parse(context.getString(R.string.deep_link_app_permission)))
        val flags = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        val notification = NotificationCompat.Builder(context, CHANNEL_WEATHER)
            .setSmallIcon(R.drawable.ic_alpha_app_icon_circle)
            .setContentTitle(context.getString(R.string.weather_background_location_title))
            .setContentText(context.getString(R.string.app_permission_explanation_background_location_alpha))
            .setContentIntent(PendingIntent.getActivity(context, NOTIFICATION_ID, permissions, flags))
            .setAutoCancel(true)
            .addAction(
                R.drawable.ic_alpha_app_icon_circle,
                context.getString(R.string.button_dont_ask_again),
                PendingIntent.getService(context, NOTIFICATION_ID, GdiForegrounderService.createBackgroundLocationDismissIntent(context), flags),
            )
            .build()
        manager.notify(NOTIFICATION_ID, notification)
    }

    private companion object {
        const val NOTIFICATION_ID = 1300
        const val CHANNEL_WEATHER = "com.garmin.explore.CHANNEL_ID_WEATHER"
    }
}
