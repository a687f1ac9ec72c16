/*
 * Holds wind speed as a LabeledValue with direction text and degrees, plus a timestamp and
 * Location.
 */
package app.weather.dto

import android.location.Location
import app.weather2.LabeledValue

/**
 *
 * Wind data with a converted [LabeledValue] speed.
 */
@Suppress("unused")
data class WindDto(val timestamp: Long,
                   val location: Location,
                   val epochSeconds: Int?,
                   val speed: LabeledValue?,
                   val direction: String?,
                   val directionDegrees: Int?) {

    /**
     * Unlike its sibling DTOs, this keeps timestamp and location, so they also appear inside those
     * DTOs' strings.
     */
    override fun toString(): String {
        return "WindDTO(timestamp=$timestamp, location=$location, epochSeconds=$epochSeconds, speed=$speed, " +
                "direction=$direction, directionDegrees=$directionDegrees)"
    }
}
