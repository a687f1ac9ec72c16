/*
 * Holds one forecast time step: only the time is required, every reading may be null, and each
 * field's suffix gives its unit (Celsius, millibar, metres per second, degrees, percent,
 * millimetres).
 */
package app.model

import com.garmin.explore.devicedefs.smart.Weather.Icon
import com.garmin.explore.devicedefs.smart.Weather.Precipitation
import java.util.Date

data class LandForecastDetail(
    val detailTime: Date,
    val icon: Icon?,
    val temperatureC: Float?,
    val feelsLikeTempC: Float?,
    val pressureMillibar: Float?,
    val windSpeedMps: Float?,
    val gustSpeedMps: Float?,
    val windBearingDegrees: UInt?,
    val humidityPercent: UInt?,
    val cloudCoverPercent: UInt?,
    val precipType: Precipitation?,
    val precipChancePercent: UInt?,
    val precipAmountMm: UInt?,
    val snowfallAmountMm: UInt?,
)
