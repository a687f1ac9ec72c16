/*
 * Posts at most one marine-forecast notification per forecast UUID, using the same repository
 * bookkeeping as the land notifier but with its own tag.
 */
package devices.gdi

import devices.weather.ForecastModel
import devices.weather.WeatherLocationModel

class MarineForecastNotifier(
    private val service: GdiForegrounderService,
    private val forecastModel: ForecastModel,
    private val locationModel: WeatherLocationModel
) {
    suspend fun run() {
        val repository = service.weatherDataSource
        forecastModel.uuid.let {
            // The check keys on the forecast UUID, so a forecast that was already notified under
            // either tag is skipped here.
            if (!repository.hasWeatherNotification(it)) {
                val id = repository.getNextNotificationId()
                // Storing the id before posting marks the forecast as handled for any later run.
                repository.setWeatherNotificationId(it, id)
                // A tag plus id pair replaces only a notification with both values equal, so land
                // and marine posts never overwrite each other.
                service.notificationManager.notify(
                    "TAG_MARINE_FORECAST",
                    id,
                    service.weatherNotifications.createNotification(
                        location = locationModel, forecast = forecastModel
                    )
                )
            }
        }
    }
}
