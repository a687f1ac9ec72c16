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

/**
 * Builds an entity only when point, type, status and createdTime are all present. Otherwise it
 * logs which are missing and returns null.
 */
internal fun Forecast.toDbModel(unitId: UnitId): ForecastEntity? {
    // Copied into locals so the null check below smart-casts them for use inside the constructor
    // call.
    val point = this.point
    val type = this.type
    val status = this.status
    val createdTime = this.createdTime

    return if (point != null && type != null && status != null && createdTime != null) {
        ForecastEntity(
            lastGoodRegionUuid = uuid,
            lastGoodRegionLocationUuid = (locationId as? LocationId.FixedLocationId)?.uuid,
            unitId = unitId,
            lat = point.latitude,
            lng = point.longitude,
            type = type,
            preferredDaySummaryCount = preferredDaySummaryCount,
            preferredHourlyCount = preferredHourlyCount,
            status = status,
            select = select,
            createdTime = createdTime,
            locale = locale,
            selectedType = selectedType,
            dailyForecastUpdatedTime = dailyForecastUpdatedTime?.value,
            precipType = precipType,
            warningsUpdatedTime = warningsUpdatedTime?.value,
            lastError = null
        )
    } else {
        // Lists only the missing fields, e.g. "point is null, status is null".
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

    // A one-sided range is mirrored: high 20 with low null stores 20 and 20. If both are null,
    // both stay null.
    val normalizedTempC = highTempC ?: lowTempC
    val normalizedTempLowC = lowTempC ?: highTempC

    return DaySummaryEntity(
        forecastUuid = forecastUuid,
        time = startTime,
        icon = icon,
        highTempC = normalizedTempC,
        lowTempC = normalizedTempLowC,
        precipChancePercent = precipChancePercent,
        precipType = precipType?.value,
        precipAmountMm = precipAmountMm?.value,
        snowfallAmountMm = snowfallAmountMm?.value
    )
}

/**
 * Wrapped values such as bearing and humidity are unwrapped to raw values, and a null stays null.
 */
internal fun LandForecastDetail.toDailyForecastEntity(forecastUuid: UUID): LandForecastDetailEntity {
    return LandForecastDetailEntity(
        forecastUuid = forecastUuid,
        time = detailTime,
        icon = icon,
        temperatureC = temperatureC,
        feelsLikeTempC = feelsLikeTempC,
        pressureMillibar = pressureMillibar,
        windSpeedMps = windSpeedMps,
        windGustSpeedMps = gustSpeedMps,
        windDirDegrees = windBearingDegrees?.value,
        relHumPercent = humidityPercent?.value,
        cloudCoverPercent = cloudCoverPercent?.value,
        precipType = precipType,
        precipChancePercent = precipChancePercent?.value,
        precipAmountMm = precipAmountMm?.value,
        snowFallAmountMm = snowfallAmountMm?.value,
    )
}

/**
 * Bearings and wave period are unwrapped to raw values; absent readings stay null.
 */
internal fun MarineForecastDetail.toWarningEntity(forecastUuid: UUID): MarineForecastDetailEntity {
    return MarineForecastDetailEntity(
        forecastUuid = forecastUuid,
        time = detailTime,
        visibilityMeters = visibilityMeters,
        windSpeedMps = windSpeedMps,
        windGustSpeedMps = gustSpeedMps,
        windDirDegrees = windBearingDegrees?.value,
        currDirDegrees = currentBearingDegrees?.value,
        currSpeedMps = currentSpeedMps,
        waveDirDegrees = waveBearingDegrees?.value,
        waveHeightMeters = waveHeightMeters,
        wavePeriodSeconds = wavePeriodSeconds?.value
    )
}

/**
 * A Current location has no stored row, so only a Fixed spec produces an entity.
 */
internal fun LocationSpec.toLocationEntity(unitId: UnitId): LocationEntity? {
    return when (val spec = this) {
        is LocationSpec.Current -> null
        is LocationSpec.Fixed -> {
            // A missing modifiedTime is stamped with the current time at conversion.
            LocationEntity(
                uuid = spec.uuid,
                unitId = unitId,
                modifiedTime = spec.modifiedTime ?: Date(),
                latDeg = spec.point.latitude,
                lngDeg = spec.point.longitude,
                placeName = spec.name
            )
        }
    }
}
