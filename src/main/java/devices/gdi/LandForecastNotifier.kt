/*
 * Posts at most one land-forecast notification per forecast UUID. The weather repository records
 * which notification id belongs to that UUID.
 */
package devices.gdi

import devices.weather.ForecastModel
import devices.weather.WeatherLocationModel

class LandForecastNotifier(
    private val service: GdiForegrounderService,
    private val forecastModel: ForecastModel,
    private val locationModel: WeatherLocationModel
) {
    suspend fun run() {
        val repository = service.weatherDataSource
        forecastModel.uuid.let {
            // A UUID that already has a stored id is skipped, so running this again for the same
            // forecast posts nothing.
            if (!repository.hasWeatherNotification(it)) {
                val id = repository.getNextNotificationId()
                // The id is stored before notify is called, so a later run finds it even while
                // this post is still going.
                repository.setWeatherNotificationId(it, id)
                // Android identifies a notification by tag and id together, so this tag keeps it
                // apart from marine ones with the same id.
                service.notificationManager.notify(
                    "TAG_LAND_FORECAST",
                    id,
                    service.weatherNotifications.createNotification(
                        locationModel, forecastModel
                    )
                )
            }
        }
    }

}
