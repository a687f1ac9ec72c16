package com.garmin.explore.devicedefs.smart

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

    object Forecast {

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
}
