/*
 * Converts weather models into database entity rows, with one extension function per model kind. A
 * forecast that lacks a point, type, status or created time is logged and dropped as null. A
 * current-location spec yields no row. Day summaries and land and marine details are tied to a
 * parent forecast through the UUID the caller passes in. Percents, amounts and bearings are
 * narrowed with toInt().
 */
package com.garmin.explore.database.inreach.weather.tables

import app.device.UnitId
import app.model.ForecastDaySummary
import app.model.LandForecastDetail
import app.model.LocationId
import app.model.LocationSpec
import app.model.MarineForecastDetail
import app.weather.DaySummaryEntity
import app.weather.ForecastEntity
import app.weather.LandForecastDetailEntity
import app.weather.LocationEntity
import app.weather.MarineForecastDetailEntity
import com.garmin.explore.devicedefs.smart.Weather.Forecast
import logging.Logger2
import java.util.Date
import java.util.UUID

internal fun Forecast.toForecastEntity(unitId: UnitId): ForecastEntity? {
    // These local copies let the null check below smart-cast the values to non-null, which the
    // properties themselves don't allow.
    val point = this.point
    val type = this.type
    val status = this.status
    val createdTime = this.createdTime

    return if (point != null && type != null && status != null && createdTime != null) {
        // locationUuid is set only when the forecast's locationId is Fixed, and notificationId
        // always starts out null here.
        ForecastEntity(
            uuid = uuid,
            locationUuid = (locationId as? LocationId.Fixed)?.uuid,
            unitId = unitId,
            latitude = point.latitude,
            longitude = point.longitude,
            type = type,
            provider = provider,
            read = read,
            status = status,
            modifiedTime = modifiedTime,
            createdTime = createdTime,
            issuedTime = issuedTime,
            endTime = endTime,
            zoneOffset1Minutes = zoneOffset1?.minutes,
            zoneOffset2StartTime = zoneOffset2StartTime,
            zoneOffset2Minutes = zoneOffset2?.minutes,
            notificationId = null
        )
    } else {
        // The message names each missing field, so a forecast lacking both point and status logs
        // "Invalid forecast: point is null, status is null".
        Logger2.error(
            "Invalid forecast: %s",
            listOfNotNull(
                "point".takeIf { point == null },
                "type".takeIf { type == null },
                "status".takeIf { status == null },
                "createdTime".takeIf { createdTime == null },
            ).joinToString { item -> "$item is null" })
        null
    }
}

internal fun ForecastDaySummary.toCurrentEntity(forecastUuid: UUID): DaySummaryEntity {

    // Each missing temperature falls back to the other, so high 20 with low null stores 20 for
    // both, while both null stay null.
    val normalizedTempC = highTempC ?: lowTempC
    val normalizedTempLowC = lowTempC ?: highTempC

    return DaySummaryEntity(
        forecastUuid = forecastUuid,
        time = startTime,
        icon = icon,
        highTemperature = normalizedTempC,
        lowTemperature = normalizedTempLowC,
        precipitationType = precipType,
        precipitationChance = precipChancePercent?.toInt(),
        precipitationAmount = precipAmountMm?.toInt(),
        snowfallAmount = snowfallAmountMm?.toInt()
    )
}

internal fun LandForecastDetail.toDailyForecastEntity(forecastUuid: UUID): LandForecastDetailEntity {
    return LandForecastDetailEntity(
        forecastUuid = forecastUuid,
        time = detailTime,
        icon = icon,
        temperature = temperatureC,
        feelsLikeTemperature = feelsLikeTempC,
        pressure = pressureMillibar,
        windSpeed = windSpeedMps,
        gustSpeed = gustSpeedMps,
        windBearing = windBearingDegrees?.toInt(),
        humidity = humidityPercent?.toInt(),
        cloudCover = cloudCoverPercent?.toInt(),
        precipitationType = precipType,
        precipitationChance = precipChancePercent?.toInt(),
        precipitationAmount = precipAmountMm?.toInt(),
        snowfallAmount = snowfallAmountMm?.toInt(),
    )
}

/**
 * Marine details carry no icon or temperature. Bearings and wave period go through toInt(), while
 * speeds, visibility and wave height pass through unchanged.
 */
internal fun MarineForecastDetail.toWarningEntity(forecastUuid: UUID): MarineForecastDetailEntity {
    return MarineForecastDetailEntity(
        forecastUuid = forecastUuid,
        time = detailTime,
        visibility = visibilityMeters,
        windSpeed = windSpeedMps,
        gustSpeed = gustSpeedMps,
        windBearing = windBearingDegrees?.toInt(),
        currentBearing = currentBearingDegrees?.toInt(),
        currentSpeed = currentSpeedMps,
        waveBearing = waveBearingDegrees?.toInt(),
        waveHeight = waveHeightMeters,
        wavePeriod = wavePeriodSeconds?.toInt()
    )
}

/**
 * Only a Fixed spec maps to a stored location row, and Current yields null.
 */
internal fun LocationSpec.toLocationEntity(unitId: UnitId): LocationEntity? {
    return when (val spec = this) {
        is LocationSpec.Current -> null
        is LocationSpec.Fixed -> {
            // A missing modifiedTime becomes the time of conversion.
            LocationEntity(
                uuid = spec.uuid,
                unitId = unitId,
                modifiedTime = spec.modifiedTime ?: Date(),
                latitude = spec.point.latitude,
                longitude = spec.point.longitude,
                name = spec.name
            )
        }
    }
}
