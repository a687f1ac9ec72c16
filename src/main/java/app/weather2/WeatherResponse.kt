/*
 * Carries the result of one weather query: current conditions, day and hour forecasts, alerts, and
 * flags telling whether the data came from the mobile cache. Every field is a var, and equals and
 * hashCode are written out by hand over the same nine fields.
 */
package app.weather2

import android.location.Location
import app.weather.dto.AlertDto
import app.weather.dto.ConditionsDto
import app.weather.dto.DayForecastDto
import app.weather.dto.HourForecastDto

class WeatherResponse(
        var fromMobileCache: Boolean = false, // Was result retrieve from the mobile cache
        var areCurrentConditionsFromMobileCache: Boolean = false, // Were current conditions from cache
        var timestamp: Long, // Date when weather info was retrieved
        var currentConditionsTimestamp: Long, // Timestamp of the observation time of current conditions
        var location: Location,
        var conditions: ConditionsDto? = null,
        var dayForecasts: List<DayForecastDto>? = null,
        var hourForecasts: List<HourForecastDto>? = null,
        var alerts: List<AlertDto>? = null,
    ) {

    /**
     * Two responses are equal only when all nine fields match, including the location and both
     * cache flags.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WeatherResponse) return false

        if (fromMobileCache != other.fromMobileCache) return false
        if (areCurrentConditionsFromMobileCache != other.areCurrentConditionsFromMobileCache) return false
        if (timestamp != other.timestamp) return false
        if (currentConditionsTimestamp != other.currentConditionsTimestamp) return false
        if (location != other.location) return false
        if (conditions != other.conditions) return false
        if (dayForecasts != other.dayForecasts) return false
        if (hourForecasts != other.hourForecasts) return false
        if (alerts != other.alerts) return false

        return true
    }

    /**
     * Combines the same fields as equals with the usual multiply-by-31 scheme, so equal objects
     * hash alike. Booleans add 1 or 0, and null fields add 0; with both flags true the running
     * value is 31 × 1 + 1 = 32 before the timestamps are added. Because the fields are mutable,
     * changing one after storing the object in a hash-based collection changes its hash.
     */
    override fun hashCode(): Int {
        var result = if (fromMobileCache) 1 else 0
        result = 31 * result + (if (areCurrentConditionsFromMobileCache) 1 else 0)
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + currentConditionsTimestamp.hashCode()
        result = 31 * result + location.hashCode()
        result = 31 * result + (conditions?.hashCode() ?: 0)
        result = 31 * result + (dayForecasts?.hashCode() ?: 0)
        result = 31 * result + (hourForecasts?.hashCode() ?: 0)
        result = 31 * result + (alerts?.hashCode() ?: 0)
        return result
    }

    /**
     * Location is left out of this text even though equals and hashCode use it.
     */
    override fun toString(): String {
        return "WeatherResponse(" +
                "isFromMobileCache=" + fromMobileCache +
                ", areCurrentConditionsFromMobileCache=" + areCurrentConditionsFromMobileCache +
                ", timestamp=" + timestamp +
                ", currentConditionsTimestamp=" + currentConditionsTimestamp +
                ", conditions=" + conditions +
                " dayForecasts=" + dayForecasts +
                ", hourForecasts=" + hourForecasts +
                ", alerts=" + alerts +
                ')'
    }
}
