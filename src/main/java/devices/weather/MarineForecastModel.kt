/*
 * Holds the values for one marine forecast point at a given time: visibility, wind and gusts,
 * current, and wave bearing, height and period, all optional except the time. equals and hashCode
 * use the same eleven fields in the same order, which keeps equal points on equal hashes, and
 * toString lists every field.
 */
package devices.weather

import java.util.Date
import java.util.TimeZone
import rf.Distance
import rf.Speed

public class MarineForecastModel(
        public val time: Date,
        public val timeZone: TimeZone?,
        public val visibility: Distance?,
        public val windSpeed: Speed?,
        public val gustSpeed: Speed?,
        public val windDirection: Degrees?,
        public val currentBearing: Degrees?,
        public val currentSpeed: Speed?,
        public val waveBearing: Degrees?,
        public val waveHeight: Distance?,
        public val wavePeriod: Seconds?) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only another MarineForecastModel can be equal, so a LandForecastModel with the same time
        // and wind values returns false here.
        if (other !is MarineForecastModel) return false

        if (time != other.time) return false
        if (timeZone != other.timeZone) return false
        if (visibility != other.visibility) return false
        if (windSpeed != other.windSpeed) return false
        if (gustSpeed != other.gustSpeed) return false
        if (windDirection != other.windDirection) return false
        if (currentBearing != other.currentBearing) return false
        if (currentSpeed != other.currentSpeed) return false
        if (waveBearing != other.waveBearing) return false
        if (waveHeight != other.waveHeight) return false
        if (wavePeriod != other.wavePeriod) return false

        return true
    }

    override fun hashCode(): Int {
        // Nullable fields add 0 to the running total, so here a field left null cannot be told
        // apart from a field whose hash is 0, though equals still separates them.
        var result = time.hashCode()
        result = 31 * result + (timeZone?.hashCode() ?: 0)
        result = 31 * result + (visibility?.hashCode() ?: 0)
        result = 31 * result + (windSpeed?.hashCode() ?: 0)
        result = 31 * result + (gustSpeed?.hashCode() ?: 0)
        result = 31 * result + (windDirection?.hashCode() ?: 0)
        result = 31 * result + (currentBearing?.hashCode() ?: 0)
        result = 31 * result + (currentSpeed?.hashCode() ?: 0)
        result = 31 * result + (waveBearing?.hashCode() ?: 0)
        result = 31 * result + (waveHeight?.hashCode() ?: 0)
        result = 31 * result + (wavePeriod?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Every field is printed through string templates, so null fields appear as the text null.
        return "MarineForecastModel(time=$time, timeZone=$timeZone, visibility=$visibility, windSpeed=$windSpeed, gustSpeed=$gustSpeed, windDirection=$windDirection, currentBearing=$currentBearing, currentSpeed=$currentSpeed, waveBearing=$waveBearing, waveHeight=$waveHeight, wavePeriod=$wavePeriod)"
    }
}
