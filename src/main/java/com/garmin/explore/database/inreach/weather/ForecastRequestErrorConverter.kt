package com.garmin.explore.database.inreach.weather

import com.garmin.explore.database.common.EnumNumConverter
import com.garmin.explore.devicedefs.smart.Weather.Forecast.RequestError
import weather.requestErrorCode

/**
 * RequestError is stored as its code (weather/WeatherEnums.kt); keep those numbers stable for saved rows.
 */
class ForecastRequestErrorConverter : EnumNumConverter<RequestError>(
    RequestError.values(),
    RequestError::requestErrorCode
)
