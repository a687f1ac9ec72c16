/*
 * Answers questions about a location's stored forecasts and converts between land forecast types
 * and the device definition's forecast types. The usable and expired checks read the last received
 * land or marine forecast and compare its end time with the current clock on every call. The sync
 * check instead compares the creation times of the newest land and marine forecasts. A missing
 * forecast or a missing end time always counts as expired and never as usable.
 */
package devices.weather

import com.garmin.explore.devicedefs.smart.Weather
import com.garmin.explore.devicedefs.smart.Weather.Forecast.ForecastStatus
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * Usable needs either land entries or day summaries plus an end time still in the future; a null
 * last received forecast gives false.
 */
internal fun WeatherLocationModel.hasUsableLandForecast(): Boolean =
    lastReceivedLandForecast
        ?.let {
            (it.landForecasts.isNotEmpty() || it.daySummaries.isNotEmpty()) &&
                !isLandForecastExpired()
        }
        ?: false

internal fun WeatherLocationModel.hasUsableMarineForecast(): Boolean =
    lastReceivedMarineForecast
        ?.let {
            it.marineForecasts.isNotEmpty() &&
                !isMarineForecastExpired()
        }
        ?: false

/**
 * Stale when the first land entry already lies in the past; the mapper sorts entries by time, so
 * this is the earliest one. No forecast, no entries, a null time or an entry that is not a
 * LandForecastModel all count as stale.
 */
internal fun WeatherLocationModel.isLandForecastStale(): Boolean =
    lastReceivedLandForecast
        ?.let { forecast ->
            (forecast.landForecasts.firstOrNull() as? LandForecastModel)?.time?.before(Date())
                ?: true
        }
        ?: true

/**
 * Compared with Date() on each call, so the result can turn true while the model itself stays
 * unchanged.
 */
internal fun WeatherLocationModel.isLandForecastExpired(): Boolean =
    lastReceivedLandForecast?.endTime
        ?.before(Date())
        ?: true

internal fun WeatherLocationModel.isMarineForecastExpired(): Boolean =
    lastReceivedMarineForecast?.endTime
        ?.before(Date())
        ?: true

/**
 * False unless both newest forecasts exist, then true only when their creation times are close.
 */
internal fun WeatherLocationModel.areLatestForecastsSynced(): Boolean =
    latestLandForecast
        ?.let { land ->
            latestMarineForecast
                ?.let { marine ->
                    land.areForecastTimesClose(marine)
                }
        }
        ?: false

/**
 * No stored state is a paid request under way: Loading, the one state of a request under way, reads as
 * waiting for the response (isBasicForecastType). Ready and Error are not treated as paid.
 */
internal fun ForecastStatus.isPaidForecastType(): Boolean =
    when (this) {
        ForecastStatus.Loading,
        ForecastStatus.Stale,
        ForecastStatus.Empty,
        ForecastStatus.Ready,
            -> false
        is ForecastStatus.Error -> false
    }

/**
 * Symmetric because of abs, and the bound is strict: creation times 9,999 ms apart are close,
 * while 10,000 ms apart are not.
 */
internal fun ForecastModel.areForecastTimesClose(
    other: ForecastModel,
): Boolean =
    abs(createdTime.time - other.createdTime.time) <
        TimeUnit.SECONDS.toMillis(10L)

/**
 * Only Loading gives true; Stale, Empty, Ready and every Error give false.
 */
internal fun ForecastStatus.isBasicForecastType(): Boolean =
    this == ForecastStatus.Loading

internal fun LandForecastType.toForecastType(): Weather.Forecast.Type =
    when (this) {
        LandForecastType.Basic -> Weather.Forecast.Type.BASIC
        LandForecastType.Premium -> Weather.Forecast.Type.PREMIUM
    }

// Types other than premium fall back to the basic land forecast
internal fun Weather.Forecast.Type.toLandForecastType(): LandForecastType =
    when (this) {
        Weather.Forecast.Type.BASIC -> LandForecastType.Basic
        Weather.Forecast.Type.PREMIUM -> LandForecastType.Premium
        else -> LandForecastType.Basic
    }
