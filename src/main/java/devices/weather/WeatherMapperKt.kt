/*
 * Converts stored weather rows into the app's location and forecast models, and turns location
 * options into location specs. buildLocationModel sorts a location's forecasts newest first and
 * splits them into land (basic or premium) and marine. It picks the newest forecast of each kind
 * and the newest Ready one, then converts each pick through toWeatherForecast. That conversion
 * sorts every detail list by time and gives each entry the time zone in force at that entry's own
 * time. Point, unit id and modified time fall back from the location row to the chosen forecasts,
 * ending at null, unit id 0 and epoch 0.
 */
package devices.weather

import com.garmin.explore.database.inreach.weather.dao.ForecastWithDetails
import com.garmin.explore.database.inreach.weather.dao.LocationWithForecasts
import com.garmin.explore.devicedefs.smart.Weather
import com.garmin.explore.devicedefs.smart.Weather.Forecast.ForecastStatus
import app.device.UnitId
import app.device.unitIdFromInt
import app.weather.DaySummaryEntity
import app.weather.ForecastEntity
import app.weather.LandForecastDetailEntity
import app.weather.MarineForecastDetailEntity
import geomath.GeoPoint2d
import app.model.LatLng
import app.model.LocationSpec
import rf.Distance
import rf.Speed
import util.timeZoneFromOffset
import java.util.Date
import java.util.TimeZone
import java.util.UUID

/**
 * Pure delegation; the current position is used only for the MyLocation option.
 */
internal fun WeatherLocationOption.toWeatherLocation(
    currentPosition: LatLng,
): LocationSpec =
    buildWeatherLocation(
        currentPosition = currentPosition,
    )

internal fun LocationWithForecasts.toWeatherLocationModel(): WeatherLocationModel =
    buildLocationModel(
        locationWithForecasts = this,
    )

/**
 * The second zone offset applies from its start time on, the first one before that.
 */
internal fun ForecastEntity.forecastTimeZone(
    time: Date,
): TimeZone? =
    if (zoneOffset2StartTime != null && time >= zoneOffset2StartTime) {
        // The bound is inclusive, so an entry exactly at the switch time gets the second zone. If
        // the second offset is null, the result is null and does not fall back to the first
        // offset.
        zoneOffset2Minutes?.let { timeZoneFromOffset(it) }
    } else {
        // Used when no switch time is stored or the time is earlier; a null first offset gives a
        // null zone.
        zoneOffset1Minutes?.let { timeZoneFromOffset(it) }
    }

internal fun WeatherLocationOption.buildWeatherLocation(
    currentPosition: LatLng,
): LocationSpec =
    when (this) {
        is WeatherLocationOption.MyLocation -> {
            LocationSpec.Current(point = currentPosition)
        }
        is WeatherLocationOption.Fixed -> {
            // A Fixed option without a uuid gets a fresh random one, so repeated calls give
            // different ids. modifiedTime is stamped with the current time on every build.
            LocationSpec.Fixed(
                uuid =
                    uuid
                        ?: UUID.randomUUID(),
                modifiedTime =
                    Date(),
                point =
                    LatLng(point.latitude, point.longitude),
                name =
                    name,
            )
        }
    }

/**
 * Each measure stays null when the entity lacks it; temperatures are converted to Float before
 * boxing.
 */
internal fun DaySummaryEntity.toHourlyForecast(
    timeZone: TimeZone?,
): DaySummaryModel =
    DaySummaryModel(
        time = time,
        timeZone = timeZone,
        icon = icon,
        highTemperature = highTemperature?.let {
            Celsius.box(it.toFloat())
        },
        lowTemperature = lowTemperature?.let {
            Celsius.box(it.toFloat())
        },
        precipitationType = precipitationType,
        precipitationChancePercent = precipitationChance?.let {
            Percentage.box(it)
        },
        precipitationAmount = precipitationAmount?.let {
            Millimeter.box(it)
        },
        snowfallAmount = snowfallAmount?.let {
            Millimeter.box(it)
        },
    )

internal fun ForecastWithDetails.toWeatherForecast(): ForecastModel? {
    // Returns null for a row without a forecast entity; buildLocationModel never passes such rows,
    // because a null forecast has no type and is filtered out.
    val forecastEntity = (forecast ?: return null)
    return ForecastModel(
        uuid = forecastEntity.uuid,
        type = forecastEntity.type,
        provider = forecastEntity.provider,
        read = forecastEntity.read,
        status = forecastEntity.resolveStatus(),
        errorAcknowledged = forecastEntity.errorAcknowledged,
        modifiedTime = forecastEntity.modifiedTime,
        createdTime = forecastEntity.createdTime,
        issuedTime = forecastEntity.issuedTime,
        endTime = forecastEntity.endTime,
        daySummaries = daySummaries
            .sortedBy { it.time }.map {
                // Ascending time order here is what lets isLandForecastStale treat the first land
                // entry as the earliest one.
                it.toHourlyForecast(
                    timeZone = forecastEntity.forecastTimeZone(it.time),
                )
        },
        landForecasts = landForecastDetails
            .sortedBy { it.time }.map {
                it.toDailyForecast(
                    timeZone = forecastEntity.forecastTimeZone(it.time),
                )
            },
        marineForecasts = marineForecastDetails
            .sortedBy { it.time }.map {
                it.toMarineForecast(
                    timeZone = forecastEntity.forecastTimeZone(it.time),
                )
            },
        notificationId = forecastEntity.notificationId,
    )
}

/**
 * Wind bearing becomes windDirection; each absent value stays null rather than defaulting to zero.
 */
internal fun LandForecastDetailEntity.toDailyForecast(
    timeZone: TimeZone?,
): LandForecastModel =
    LandForecastModel(
        time = time,
        timeZone = timeZone,
        icon = icon,
        temperature = temperature?.let {
            Celsius.box(it.toFloat())
        },
        feelsLikeTemperature = feelsLikeTemperature?.let {
            Celsius.box(it.toFloat())
        },
        windSpeed = windSpeed?.let {
            // Stored speeds are metres per second (the device's windSpeedMps).
            Speed(it.toDouble())
        },
        windDirection = windBearing?.let {
            Degrees.box(it)
        },
        precipitationType = precipitationType,
        precipitationChance = precipitationChance?.let {
            Percentage.box(it)
        },
        precipitationAmount = precipitationAmount?.let {
            Millimeter.box(it)
        },
        snowfallAmount = snowfallAmount?.let {
            Millimeter.box(it)
        },
    )

internal fun MarineForecastDetailEntity.toMarineForecast(
    timeZone: TimeZone?,
): MarineForecastModel =
    MarineForecastModel(
        time = time,
        timeZone = timeZone,
        visibility = visibility?.let {
            // Integer distances and speeds are widened to Double before being wrapped.
            Distance.of(it.toDouble())
        },
        windSpeed = windSpeed?.let {
            Speed(it.toDouble())
        },
        gustSpeed = gustSpeed?.let {
            Speed(it.toDouble())
        },
        windDirection = windBearing?.let {
            Degrees.box(it)
        },
        currentBearing = currentBearing?.let {
            Degrees.box(it)
        },
        currentSpeed = currentSpeed?.let {
            Speed(it.toDouble())
        },
        waveBearing = waveBearing?.let {
            Degrees.box(it)
        },
        waveHeight = waveHeight?.let {
            Distance.of(it.toDouble())
        },
        wavePeriod = wavePeriod?.let {
            Seconds.box(it)
        },
    )

private fun buildLocationModel(
    locationWithForecasts: LocationWithForecasts,
): WeatherLocationModel {
    // Newest creation time first; rows with a null forecast or a null createdTime sort as
    // smallest, so they end up last.
    val sortedForecasts =
        locationWithForecasts.forecasts
            .sortedByDescending { it.forecast?.createdTime }
    // Land covers both BASIC and PREMIUM; any other type and any row without a forecast is left
    // out of both lists.
    val sortedLandForecasts =
        sortedForecasts.filter {
            it.forecast?.type == Weather.Forecast.Type.BASIC ||
                it.forecast?.type == Weather.Forecast.Type.PREMIUM
        }
    val sortedMarineForecasts =
        sortedForecasts.filter {
            it.forecast?.type == Weather.Forecast.Type.MARINE
        }
    // The newest forecast is taken whatever its status, so it may still be Loading or Error,
    // whereas the last received forecast must be Ready. Both can be the same row.
    val latestLandForecast = sortedLandForecasts.firstOrNull()
    val latestMarineForecast = sortedMarineForecasts.firstOrNull()
    val lastReceivedLandForecast =
        sortedLandForecasts.firstOrNull { it.forecast?.status == ForecastStatus.Ready }
    val lastReceivedMarineForecast =
        sortedMarineForecasts.firstOrNull { it.forecast?.status == ForecastStatus.Ready }
    // The location row's coordinates win; otherwise the newest land forecast's coordinates are
    // used, then the newest marine one's. The point is null when none of these exist.
    val point =
        locationWithForecasts.location?.let {
            GeoPoint2d(it.latitude, it.longitude)
        } ?: latestLandForecast?.forecast?.let {
            GeoPoint2d(it.latitude, it.longitude)
        } ?: latestMarineForecast?.forecast?.let {
            GeoPoint2d(it.latitude, it.longitude)
        }
    // Most recent creation time among the four selected forecasts
    val modifiedTime =
        listOfNotNull(
            latestLandForecast?.forecast?.createdTime,
            latestMarineForecast?.forecast?.createdTime,
            lastReceivedLandForecast?.forecast?.createdTime,
            lastReceivedMarineForecast?.forecast?.createdTime,
        ).maxOrNull() ?: Date(0L)
    // Same fallback order as the point, ending at unit id 0 when neither the location row nor any
    // newest forecast has a unit id.
    val unitId =
        locationWithForecasts.location?.unitId
            ?: latestLandForecast?.forecast?.unitId
            ?: latestMarineForecast?.forecast?.unitId
            ?: UnitId.unitIdFromInt(0)
    // UUID and name come only from the location row and stay null without one; each of the four
    // picks is converted on its own, so a shared row is mapped twice.
    return WeatherLocationModel(
        unitId = unitId,
        uuid = locationWithForecasts.location?.uuid,
        point = point,
        name = locationWithForecasts.location?.name,
        modifiedTime = modifiedTime,
        latestLandForecast = latestLandForecast?.toWeatherForecast(),
        latestMarineForecast = latestMarineForecast?.toWeatherForecast(),
        lastReceivedLandForecast = lastReceivedLandForecast?.toWeatherForecast(),
        lastReceivedMarineForecast = lastReceivedMarineForecast?.toWeatherForecast(),
    )
}
