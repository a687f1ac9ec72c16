/*
 * Holds one forecast record's identifier, kind, provider, status flags, timestamps, three lists of
 * per-period entries and a notification number, with value semantics over all fourteen fields.
 * equals compares the fields in declaration order and stops at the first mismatch, hashCode folds
 * the same fields so equal instances hash alike, and toString prints each one. Any field added to
 * the constructor must be added to all three methods, or records that print the same may still
 * compare or hash differently.
 */
package devices.weather

import com.garmin.explore.devicedefs.smart.Weather
import java.util.Date
import java.util.UUID

public class ForecastModel(
        public val uuid: UUID,
        public val type: Weather.Forecast.Type,
        public val provider: Weather.Forecast.Provider?,
        public val read: Boolean?,
        public val status: Weather.Forecast.ForecastStatus,
        public val errorAcknowledged: Boolean,
        public val modifiedTime: Date?,
        public val createdTime: Date,
        public val issuedTime: Date?,
        public val endTime: Date?,
        public val daySummaries: List<*>,
        public val landForecasts: List<*>,
        public val marineForecasts: List<*>,
        public val notificationId: Int?) {

    /**
     * An identical reference returns true at once; null or any object that is not a ForecastModel
     * returns false before any field is read.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ForecastModel) return false

        if (uuid != other.uuid) return false
        if (type != other.type) return false
        if (provider != other.provider) return false
        if (read != other.read) return false
        if (status != other.status) return false
        if (errorAcknowledged != other.errorAcknowledged) return false
        // Date equality compares the millisecond instant, so two Dates for the same moment match;
        // a null time matches only another null.
        if (modifiedTime != other.modifiedTime) return false
        if (createdTime != other.createdTime) return false
        if (issuedTime != other.issuedTime) return false
        if (endTime != other.endTime) return false
        // Lists compare element by element in order, so the same entries in a different order make
        // the records unequal.
        if (daySummaries != other.daySummaries) return false
        if (landForecasts != other.landForecasts) return false
        if (marineForecasts != other.marineForecasts) return false
        if (notificationId != other.notificationId) return false

        return true
    }

    override fun hashCode(): Int {
        // Each step multiplies the total by 31 and adds the next field's hash, with Int overflow
        // wrapping. A null field adds 0, a notificationId of 7 adds 7 since an Int hashes to
        // itself, and errorAcknowledged adds 1231 for true or 1237 for false.
        var result = uuid.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + (provider?.hashCode() ?: 0)
        result = 31 * result + (read?.hashCode() ?: 0)
        result = 31 * result + status.hashCode()
        result = 31 * result + errorAcknowledged.hashCode()
        result = 31 * result + (modifiedTime?.hashCode() ?: 0)
        result = 31 * result + createdTime.hashCode()
        result = 31 * result + (issuedTime?.hashCode() ?: 0)
        result = 31 * result + (endTime?.hashCode() ?: 0)
        result = 31 * result + daySummaries.hashCode()
        result = 31 * result + landForecasts.hashCode()
        result = 31 * result + marineForecasts.hashCode()
        result = 31 * result + (notificationId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ForecastModel(uuid=$uuid, type=$type, provider=$provider, read=$read, status=$status, errorAcknowledged=$errorAcknowledged, modifiedTime=$modifiedTime, createdTime=$createdTime, issuedTime=$issuedTime, endTime=$endTime, daySummaries=$daySummaries, landForecasts=$landForecasts, marineForecasts=$marineForecasts, notificationId=$notificationId)"
    }
}
