/*
 * Holds one day's forecast: day of week, icon number, high and low temperatures as LabeledValue,
 * precipitation probability and two texts, tagged with a timestamp and Location.
 */
package app.weather.dto

import android.location.Location
import app.weather2.LabeledValue

/**
 *
 * Day forecast data with converted [LabeledValue] fields.
 */
data class DayForecastDto(val timestamp: Long,
                          val location: Location,
                          val dayOfWeek: Int?,
                          val icon: Int?,
                          val tempHigh: LabeledValue?,
                          val tempLow: LabeledValue?,
                          val precipProbability: Int?,
                          val description: String?,
                          val summary: String?) {

    // Leaves out timestamp and location.
    override fun toString(): String {
        // Unlike ConditionsDto, summary stays in this output, and any null field prints as the
        // text null.
        return "DayForecastDTO(dayOfWeek=$dayOfWeek, icon=$icon, tempHigh=$tempHigh, tempLow=$tempLow, " +
                "precipProbability=$precipProbability, description=$description, summary=$summary)"
    }
}
