package com.garmin.explore.devicedefs.smart

import app.kotlin.UnsignedInt

/**
 * Only maxLocationCount may be absent; the other fields are always set.
 */
data class Capabilities(
    val maxProtocolVersion: UnsignedInt,
    val forecastTypes: Set<ForecastType>,
    val forecastProviders: Set<ForecastProvider>,
    val maxLocationCount: UnsignedInt?
)
