/*
 * Holds the values for one land forecast point at a given time: icon, temperatures, wind, and
 * precipitation and snowfall figures, all optional except the time. equals, hashCode and toString
 * each cover the same eleven fields, so two points are equal only when every field matches, and
 * equal points share a hash. Values typed Celsius, Speed, Degrees, Percentage and Millimeter are
 * compared and hashed through their own equals and hashCode.
 */
package devices.weather

import java.util.Date
import java.util.TimeZone
import rf.Speed

public class LandForecastModel(
        public val time: Date,
        public val timeZone: TimeZone?,
        public val icon: com.garmin.explore.devicedefs.smart.Weather.Icon?,
        public val temperature: Celsius?,
        public val feelsLikeTemperature: Celsius?,
        public val windSpeed: Speed?,
        public val windDirection: Degrees?,
        public val precipitationType: com.garmin.explore.devicedefs.smart.Weather.Precipitation?,
        public val precipitationChance: Percentage?,
        public val precipitationAmount: Millimeter?,
        public val snowfallAmount: Millimeter?) {

    /**
     * Fields are checked in declaration order, and the first mismatch returns false; null equals
     * only null, so a point with unknown wind never equals one that has a wind value.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LandForecastModel) return false

        if (time != other.time) return false
        if (timeZone != other.timeZone) return false
        if (icon != other.icon) return false
        if (temperature != other.temperature) return false
        if (feelsLikeTemperature != other.feelsLikeTemperature) return false
        if (windSpeed != other.windSpeed) return false
        if (windDirection != other.windDirection) return false
        if (precipitationType != other.precipitationType) return false
        if (precipitationChance != other.precipitationChance) return false
        if (precipitationAmount != other.precipitationAmount) return false
        if (snowfallAmount != other.snowfallAmount) return false

        return true
    }

    override fun hashCode(): Int {
        // time is the one non-null field and seeds the hash. Each later field multiplies the total
        // by 31 and adds its own hash, or 0 when null, so two points that have only time set, to
        // the same instant, hash alike.
        var result = time.hashCode()
        result = 31 * result + (timeZone?.hashCode() ?: 0)
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + (temperature?.hashCode() ?: 0)
        result = 31 * result + (feelsLikeTemperature?.hashCode() ?: 0)
        result = 31 * result + (windSpeed?.hashCode() ?: 0)
        result = 31 * result + (windDirection?.hashCode() ?: 0)
        result = 31 * result + (precipitationType?.hashCode() ?: 0)
        result = 31 * result + (precipitationChance?.hashCode() ?: 0)
        result = 31 * result + (precipitationAmount?.hashCode() ?: 0)
        result = 31 * result + (snowfallAmount?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "LandForecastModel(time=$time, timeZone=$timeZone, icon=$icon, temperature=$temperature, feelsLikeTemperature=$feelsLikeTemperature, windSpeed=$windSpeed, windDirection=$windDirection, precipitationType=$precipitationType, precipitationChance=$precipitationChance, precipitationAmount=$precipitationAmount, snowfallAmount=$snowfallAmount)"
    }
}
