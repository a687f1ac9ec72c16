package com.garmin.explore.database.inreach.weather

import com.garmin.explore.database.common.EnumNumConverter
import com.garmin.explore.devicedefs.smart.Weather.Forecast.Type
import weather.forecastTypeCode

/**
 * Type is stored as its code (weather/WeatherEnums.kt); keep those numbers stable for saved rows.
 */
class ForecastTypeConverter: EnumNumConverter<Type>(Type.values(), Type::forecastTypeCode)
