package com.garmin.explore.database.inreach.weather

import com.garmin.explore.database.common.EnumNumConverter
import com.garmin.explore.devicedefs.smart.Weather.Forecast.Provider
import weather.providerCode

/**
 * Provider is stored as its code (weather/WeatherEnums.kt); keep those numbers stable for saved rows.
 */
class ForecastProviderConverter : EnumNumConverter<Provider>(Provider.values(), Provider::providerCode)
