package com.garmin.explore.database.inreach.weather

import com.garmin.explore.database.common.EnumNumConverter
import com.garmin.explore.devicedefs.smart.Weather.Forecast.Provider
import weather.dbIntValue

/**
 * Provider is stored as its dbIntValue; keep those numbers stable for saved rows.
 */
class ForecastProviderConverter : EnumNumConverter<Provider>(Provider.values(), Provider::dbIntValue)
