package app.weather

import app.device.ForecastLimit
import app.device.UnitId
import com.garmin.explore.devicedefs.smart.Weather.Forecast
import java.util.Date
import java.util.UUID

/**
 * When no requestError is passed, it defaults to the one held by an Error status, and to null for
 * any other status.
 */
data class ForecastEntity(
    val uuid: UUID,
    val locationUuid: UUID?,
    val unitId: UnitId,
    val latitude: Double,
    val longitude: Double,
    val type: Forecast.Type,
    val provider: Forecast.Provider?,
    val read: Boolean?,
    val status: Forecast.ForecastStatus,
    val requestError: Forecast.RequestError? = (status as? Forecast.ForecastStatus.Error)?.requestError,
    val modifiedTime: Date?,
    val createdTime: Date,
    val issuedTime: Date?,
    val endTime: Date?,
    val zoneOffset1Minutes: Int?,
    val zoneOffset2StartTime: Date?,
    val zoneOffset2Minutes: Int?,
    val errorAcknowledged: Boolean = false,
    val notificationId: Int?
) {

    /**
     * Returns null when no offset minutes are stored.
     */
    fun getZoneOffset1(): ForecastLimit? = zoneOffset1Minutes?.let {
        ForecastLimit(it)
    }

    fun getZoneOffset2(): ForecastLimit? = zoneOffset2Minutes?.let {
        ForecastLimit(it)
    }

    /**
     * Resolve this entity's status into a [Forecast.ForecastStatus].
     *
     * `status` is usable directly when it isn't `Error`; when it is, rebuild the
     * status from `requestError` if one is stored.
     */
    fun resolveStatus(): Forecast.ForecastStatus = when (status) {
        is Forecast.ForecastStatus.Error ->
            requestError?.let { status.copy(requestError = it) } ?: status
        else -> status
    }

    /**
     * Failures need acknowledgement until dismissed; ready forecasts need
     * acknowledgement until read.
     */
    fun needsAcknowledgement(): Boolean = when (status) {
        is Forecast.ForecastStatus.Error -> !errorAcknowledged
        // A null read counts as unread, so a Ready forecast needs acknowledgement until read
        // is exactly true.
        Forecast.ForecastStatus.Ready -> read != true
        else -> false
    }

    /**
     * The empty companion lets extension functions be declared on the type.
     */
    companion object
}
