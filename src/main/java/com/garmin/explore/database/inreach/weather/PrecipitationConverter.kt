package com.garmin.explore.database.inreach.weather

import com.garmin.explore.database.common.EnumNumConverter
import com.garmin.explore.devicedefs.smart.Weather.Precipitation
import weather.precipitationCode

/**
 * Precipitation is stored as its code (weather/WeatherEnums.kt); keep those numbers stable for saved rows.
 */
internal class PrecipitationConverter : EnumNumConverter<Precipitation>(
    Precipitation.values(),
    Precipitation::precipitationCode
)
