package com.garmin.explore.database.inreach.weather

import com.garmin.explore.database.common.EnumNumConverter
import com.garmin.explore.devicedefs.smart.Weather.Forecast.Type
import weather.dbIntValue

/**
 * Type is stored as its dbIntValue; keep those numbers stable for saved rows.
 */
class ForecastTypeConverter: EnumNumConverter<Type>(Type.values(), Type::dbIntValue)
