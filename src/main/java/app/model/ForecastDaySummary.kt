/*
 * Holds one forecast day's conditions, with temperatures in Celsius and amounts in millimetres;
 * every field except the start time is nullable, so any reading may be absent.
 */
package app.model

import com.garmin.explore.devicedefs.smart.Weather
import java.util.Date

data class ForecastDaySummary(
    val startTime: Date,
    val icon: Weather.Icon?,
    val highTempC: Float?,
    val lowTempC: Float?,
    val precipType: Weather.Precipitation?,
    val precipChancePercent: UInt?,
    val precipAmountMm: UInt?,
    val snowfallAmountMm: UInt?
)
