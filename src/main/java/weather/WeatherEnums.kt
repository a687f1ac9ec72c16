/*
 * Gives each weather enum from the device definitions a fixed integer code, numbered consecutively
 * from 0. The codes are written out explicitly, so they do not depend on the enums' ordinals. Each
 * when lists every constant and has no else branch, so a constant added to one of these enums
 * makes the matching function fail to compile until it is given a code here.
 */
package weather

import com.garmin.explore.devicedefs.smart.Weather.Forecast.Provider
import com.garmin.explore.devicedefs.smart.Weather.Forecast.RequestError
import com.garmin.explore.devicedefs.smart.Weather.Forecast.Type
import com.garmin.explore.devicedefs.smart.Weather.Icon
import com.garmin.explore.devicedefs.smart.Weather.Precipitation

internal fun Provider.providerCode(): Int = when (this) {
    Provider.DARK_SKY  -> 0
    Provider.OCENS     -> 1
    Provider.METEOBLUE -> 2
}

/**
 * Error codes run from 0 to 7. GENERIC_REQUEST_ERROR takes 0, which is also the error
 * ForecastStatusMapper decodes from status code 0.
 */
internal fun RequestError.requestErrorCode(): Int = when (this) {
    RequestError.GENERIC_REQUEST_ERROR  -> 0
    RequestError.REQUEST_NOT_SENT       -> 1
    RequestError.RESPONSE_TIMEOUT       -> 2
    RequestError.NO_COVERAGE            -> 3
    RequestError.DECODE_ERROR           -> 4
    RequestError.SERVER_CONNECTION_FAILED -> 5
    RequestError.SERVER_ERROR           -> 6
    RequestError.SERVER_RETRIES_EXCEEDED-> 7
}

internal fun Type.forecastTypeCode(): Int = when (this) {
    Type.BASIC  -> 0
    Type.PREMIUM-> 1
    Type.MARINE -> 2
}

internal fun Icon.iconCode(): Int = when (this) {
    Icon.CLEAR_DAY           -> 0
    Icon.CLEAR_NIGHT         -> 1
    Icon.CLOUDY              -> 2
    Icon.PARTLY_CLOUDY_DAY   -> 3
    Icon.PARTLY_CLOUDY_NIGHT -> 4
    Icon.FOG                 -> 5
    Icon.RAIN                -> 6
    Icon.SNOW                -> 7
    Icon.SLEET               -> 8
    Icon.HAIL                -> 9
    Icon.THUNDERSTORM        -> 10
    Icon.WINDY               -> 11
    Icon.TORNADO             -> 12
}

internal fun Precipitation.precipitationCode(): Int = when (this) {
    Precipitation.NONE  -> 0
    Precipitation.RAIN  -> 1
    Precipitation.SNOW  -> 2
    Precipitation.SLEET -> 3
}
