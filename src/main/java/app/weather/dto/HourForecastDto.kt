/*
 * Holds one hour's forecast, with LabeledValue temperature and dew point, a nested WindDto, and
 * plain numbers for precipitation, air quality, UV index and humidity, all nullable apart from
 * timestamp and Location.
 */
package app.weather.dto

import android.location.Location
import app.weather2.LabeledValue

/**
 * Hour forecast data with converted [LabeledValue] fields.
 */
data class HourForecastDto(val timestamp: Long,
                           val location: Location,
                           val epochSeconds: Int?,
                           val description: String?,
                           val icon: Int?,
                           val temperature: LabeledValue?,
                           val precipProbability: Int?,
                           val wind: WindDto?,
                           val dewPoint: LabeledValue?,
                           val airQuality: Int?,
                           val uvIndex: Double?,
                           val relativeHumidity: Double?) {

    // Leaves out timestamp and location.
    override fun toString(): String {
        // The nested wind is printed through WindDto.toString, which does include that wind's
        // timestamp and location.
        return "HourForecastDTO(epochSeconds=$epochSeconds, description=$description, icon=$icon, " +
                "temperature=$temperature, precipProbability=$precipProbability, wind=$wind, dewPoint=$dewPoint, " +
                "airQuality=$airQuality, uvIndex=$uvIndex, relativeHumidity=$relativeHumidity)"
    }
}
