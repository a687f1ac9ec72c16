/*
 * Holds one timed row of a marine forecast, linked to its forecast by forecastUuid, with nullable
 * visibility, wind, current and wave values.
 */
package app.weather

import java.util.Date
import java.util.UUID

data class MarineForecastDetailEntity(
    val id: Int? = null,

    val forecastUuid: UUID,
    val time: Date,
    val visibility: Float?,
    val windSpeed: Float?,
    val gustSpeed: Float?,
    val windBearing: Int?,
    val currentBearing: Int?,
    val currentSpeed: Float?,
    val waveBearing: Int?,
    val waveHeight: Float?,
    val wavePeriod: Int?,
) {
    companion object {
    }
}
