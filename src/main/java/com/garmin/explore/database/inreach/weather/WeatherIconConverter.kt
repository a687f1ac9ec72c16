package com.garmin.explore.database.inreach.weather

import com.garmin.explore.database.common.EnumNumConverter
import com.garmin.explore.devicedefs.smart.Weather.Icon
import weather.iconCode

/**
 * Icon is stored as its code (weather/WeatherEnums.kt); keep those numbers stable for saved rows.
 */
class WeatherIconConverter : EnumNumConverter<Icon>(Icon.values(), Icon::iconCode)
