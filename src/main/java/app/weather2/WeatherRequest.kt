/*
 * Holds the inputs for one weather query. The forecast lengths default to 7 days and 12 hours with
 * alerts included, and they stay mutable after construction.
 */
package app.weather2

import android.location.Location
import com.garmin.net.weather.model.SpeedUnit
import com.garmin.net.weather.model.TemperatureUnit
import com.garmin.net.weather.model.WeatherEnvironment

data class WeatherRequest(
    val environment: WeatherEnvironment,
    val location: Location,
    val garminData: GarminAppInfo,
    val tempUnit: TemperatureUnit,
    val speedUnit: SpeedUnit,
    var dailyForecastNbrDays: Int = 7,
    var hourlyForecastNbrHours: Int = 12,
    var includeAlerts: Boolean = true
)
