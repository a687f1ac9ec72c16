/*
 * Holds one timed row of a land forecast, linked to its forecast by forecastUuid. Every measured
 * value is nullable, so a missing reading stays null instead of taking a default.
 */
package app.weather

import com.garmin.explore.devicedefs.smart.Weather
import java.util.Date
import java.util.UUID

data class LandForecastDetailEntity(
    val id: Int? = null,

    val forecastUuid: UUID,
    val time: Date,
    val icon: Weather.Icon?,
    val temperature: Float?,
    val feelsLikeTemperature: Float?,
    val pressure: Float?,
    val windSpeed: Float?,
    val gustSpeed: Float?,
    val windBearing: Int?,
    val humidity: Int?,
    val cloudCover: Int?,
    val precipitationType: Weather.Precipitation?,
    val precipitationChance: Int?,

    val precipitationAmount: Int?,
    val snowfallAmount: Int?,
) {
    companion object {}
}
