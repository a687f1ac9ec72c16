package devices.weather

import com.garmin.explore.devicedefs.smart.Weather
import java.util.Date
import java.util.TimeZone

/** One day of a forecast's summary, in the zone in force on that day (see WeatherMapperKt). */
data class DaySummaryModel(
    val time: Date,
    val timeZone: TimeZone?,
    val icon: Weather.Icon?,
    val highTemperature: Celsius?,
    val lowTemperature: Celsius?,
    val precipitationType: Weather.Precipitation?,
    val precipitationChancePercent: Percentage?,
    val precipitationAmount: Millimeter?,
    val snowfallAmount: Millimeter?,
)
