package devices.weather

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.garmin.android.apps.explore.R
import com.garmin.explore.devicedefs.smart.Weather
import java.util.Date
import javax.inject.Inject
import ui.notifications.createChannel

/**
 * Builds a received forecast's notification. Dismissing it sends the foreground service
 * ACTION_DISMISS_FORECAST with the forecast's uuid, which it handles.
 */
class WeatherNotifications @Inject constructor(private val context: Context) {

    private val channelId by lazy {
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .createChannel(CHANNEL_WEATHER, context.getString(R.string.label_weather_forecast_type), Notification.VISIBILITY_PUBLIC)
        CHANNEL_WEATHER
    }

    fun createNotification(location: WeatherLocationModel, forecast: ForecastModel): Notification {
        val type = when (forecast.type) {
            Weather.Forecast.Type.BASIC -> R.string.label_weather_forecast_type_basic
            Weather.Forecast.Type.PREMIUM -> R.string.label_weather_forecast_type_premium
            Weather.Forecast.Type.MARINE -> R.string.label_weather_forecast_marine
        }
        // The service is named as the manifest declares it.
        val dismiss = Intent().setClassName(context, "devices.gdi.GdiForegrounderService")
            .setAction("ACTION_DISMISS_FORECAST")
            .putExtra("EXTRA_DISMISSED_FORECAST_UUID_STRING", forecast.uuid.toString())
        return NotificationCompat.Builder(context, channelId)
            .setContentTitle(location.name ?: context.getString(R.string.label_weather_forecast_location))
            .setContentText(context.getString(type))
            .setSmallIcon(R.drawable.ic_em_icon_sync)
            .setDeleteIntent(
                PendingIntent.getService(
                    context,
                    forecast.uuid.hashCode(),
                    dismiss,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
            .build()
    }

    private companion object {
        const val CHANNEL_WEATHER = "com.garmin.explore.CHANNEL_ID_WEATHER"
    }
}

/**
 * A location's marine forecast is notified beside its land forecast only while it is usable:
 * it has marine details and has not ended.
 */
fun WeatherLocationModel.isWarningNotifiable(): Boolean =
    lastReceivedMarineForecast
        ?.let { it.marineForecasts.isNotEmpty() && it.endTime?.after(Date()) == true }
        ?: false
