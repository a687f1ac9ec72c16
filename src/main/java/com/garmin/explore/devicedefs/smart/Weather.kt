package com.garmin.explore.devicedefs.smart

import app.device.ForecastLimit
import app.model.LatLng
import app.model.GixResponse
import app.model.LocationCommand
import app.model.LocationId
import app.model.LocationSpec
import java.util.Date
import java.util.UUID

/**
 * The inReach weather service's model: the conditions and forecasts a device requests and the app
 * stores. The constants are in the order of their stored codes (weather/WeatherEnums.kt).
 */
object Weather {

    /** The condition a forecast period shows. */
    enum class Icon {
        CLEAR_DAY,
        CLEAR_NIGHT,
        CLOUDY,
        PARTLY_CLOUDY_DAY,
        PARTLY_CLOUDY_NIGHT,
        FOG,
        RAIN,
        SNOW,
        SLEET,
        HAIL,
        THUNDERSTORM,
        WINDY,
        TORNADO
    }

    enum class Precipitation {
        NONE,
        RAIN,
        SNOW,
        SLEET
    }

    /**
     * One forecast of a location (the current position when [locationId] is CurrentLocationId), as
     * the device and the app exchange it. A forecast without point, type, status or createdTime
     * isn't stored (weather/tables/DbModelConvertKt.kt).
     */
    data class Forecast(
        val uuid: UUID,
        val locationId: LocationId,
        val point: LatLng?,
        val type: Type?,
        val provider: Provider?,
        val status: ForecastStatus?,
        val read: Boolean?,
        val modifiedTime: Date?,
        val issuedTime: Date?,
        val endTime: Date?,
        val createdTime: Date?,
        val zoneOffset1: ForecastLimit?,
        val zoneOffset2StartTime: Date?,
        val zoneOffset2: ForecastLimit?
    ) {

        /** The forecast product a device requests. */
        enum class Type {
            BASIC,
            PREMIUM,
            MARINE
        }

        /** The weather service that issued a forecast. */
        enum class Provider {
            DARK_SKY,
            OCENS,
            METEOBLUE
        }

        /**
         * A stored forecast's state (weather/ForecastStatusMapper.kt gives each its stored code):
         * an error carries why its request failed.
         */
        sealed class ForecastStatus {
            data class Error(val requestError: RequestError) : ForecastStatus()
            object Loading : ForecastStatus()
            object Ready : ForecastStatus()
            object Stale : ForecastStatus()
            object Empty : ForecastStatus()
        }

        /** Why a forecast request failed. */
        enum class RequestError {
            GENERIC_REQUEST_ERROR,
            REQUEST_NOT_SENT,
            RESPONSE_TIMEOUT,
            NO_COVERAGE,
            DECODE_ERROR,
            SERVER_CONNECTION_FAILED,
            SERVER_ERROR,
            SERVER_RETRIES_EXCEEDED
        }
    }

    /** What a weather sync asks the device for: all items, or those changed since the last sync. */
    data class SyncRequestInfo(
        val syncVersion: UInt,
        val applicationId: UUID?,
        val syncType: SyncType,
        val uuid: UUID?
    ) {
        enum class SyncType { FULL, INCREMENTAL }
    }

    /** The weather service's messages between the app and a device. */
    sealed class ServiceModel {
        /** How the device answered a request (the statuses that ForecastRequestResponseStatus shows). */
        enum class Status {
            OK,
            GENERIC,
            NOT_ACTIVATED,
            DELETED_LOCATION,
            LOCATION_LIMIT_REACHED,
            FAILED_TO_GET_GPS_POSITION
        }

        object CapabilitiesRequest : ServiceModel()
        data class CapabilitiesResponse(val capabilities: WeatherCapabilities?) : ServiceModel()
        data class SubscribeRequest(
            val hasForecastSubscription: Boolean,
            val hasApproachHeadsUpSubscription: Boolean
        ) : ServiceModel()
        object SubscribeResponse : ServiceModel()

        /** Forecasts the device reports (new, updated or unavailable ones). */
        data class WeatherRequest(val forecasts: List<Forecast>) : ServiceModel()
        object WeatherResponse : ServiceModel()

        /** A location that the device adds, changes or removes. */
        data class SettingsRequest(val locationCommand: LocationCommand) : ServiceModel()

        /** The app asks the device to fetch forecasts of these types for a location. */
        data class ForecastRequest(val location: LocationSpec, val types: List<Forecast.Type>) : ServiceModel()
        data class RequestForecastResponse(val status: Status, val forecasts: List<Forecast>) : ServiceModel()

        data class SyncRequest(val info: SyncRequestInfo, val lastSyncDate: Date?) : ServiceModel()
        data class SyncResponse(val status: Status) : ServiceModel(), GixResponse
    }
}
