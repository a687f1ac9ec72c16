/*
 * Holds current weather conditions, with temperatures as LabeledValue, a nested WindDto, and a
 * timestamp and Location; every field except timestamp and location is nullable.
 */
package app.weather.dto

import android.location.Location
import app.weather2.LabeledValue

/**
 *
 * Conditions data converted to semantic values.
 */
data class ConditionsDto(val timestamp: Long,
                         val location: Location,
                         val epochSeconds: Int?,
                         val temperature: LabeledValue?,
                         val description: String?,
                         val icon: Int?,
                         val feelsLikeTemp: LabeledValue?,
                         val dewPoint: LabeledValue?,
                         val windChill: LabeledValue?,
                         val relativeHumidity: Double?,
                         val wind: WindDto?,
                         val summary: String?,
                         val realFeel: LabeledValue?,
                         val realFeelShade: LabeledValue?) {

    // Leaves out timestamp, location and summary.
    override fun toString(): String {
        // Because wind is a WindDto, its own toString runs inside this string and prints the
        // wind's timestamp and location, which this override otherwise omits.
        return "ConditionsDTO(epochSeconds=$epochSeconds, temperature=$temperature, description=$description, " +
                "icon=$icon, feelsLikeTemp=$feelsLikeTemp, dewPoint=$dewPoint, windChill=$windChill, " +
                "relativeHumidity=$relativeHumidity, wind=$wind, realFeel=$realFeel, realFeelShade=$realFeelShade)"
    }
}
