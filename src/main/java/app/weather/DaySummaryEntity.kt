/*
 * Holds one day's weather summary tied to a forecast through forecastUuid; every weather field is
 * nullable, and id defaults to null.
 */
package app.weather

import com.garmin.explore.devicedefs.smart.Weather.Icon
import com.garmin.explore.devicedefs.smart.Weather.Precipitation
import java.util.Date
import java.util.UUID

data class DaySummaryEntity(
    val id: Int? = null,
    val forecastUuid: UUID,
    val time: Date,
    val icon: Icon?,
    val highTemperature: Float?,
    val lowTemperature: Float?,
    val precipitationType: Precipitation?,
    val precipitationChance: Int?,
    val precipitationAmount: Int?,
    val snowfallAmount: Int?
) {
    companion object
}
