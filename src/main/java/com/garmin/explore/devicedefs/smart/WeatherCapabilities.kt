package com.garmin.explore.devicedefs.smart

import app.kotlin.UnsignedInt
import com.garmin.explore.devicedefs.smart.Weather.Forecast

/**
 * A device's weather capabilities. Only maxLocationCount may be absent; the other fields are
 * always set.
 */
data class WeatherCapabilities(
    val maxProtocolVersion: UnsignedInt,
    val forecastTypes: Set<Forecast.Type>,
    val forecastProviders: Set<Forecast.Provider>,
    val maxLocationCount: UnsignedInt?
)
