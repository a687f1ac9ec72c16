/*
 * Checks three converters between weather enums and stored integers. Every icon survives toNumber
 * followed by fromNumber, and fixed codes pin a few stored values.
 */
package com.garmin.explore.database.inreach.weather

import com.garmin.explore.devicedefs.smart.Weather
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class WeatherConvertersTest {

    @Test
    fun storedCodesRoundTripAndUnknownCodesReadAsNull() {
        val icons = WeatherIconConverter()
        Weather.Icon.values().forEach { assertEquals(it, icons.fromNumber(icons.toNumber(it))) }
        assertEquals(Weather.Icon.TORNADO, icons.fromNumber(12))
        // An unknown code gives null rather than throwing.
        assertNull(icons.fromNumber(13))
        val errors = ForecastRequestErrorConverter()
        assertEquals(Weather.Forecast.RequestError.SERVER_RETRIES_EXCEEDED, errors.fromNumber(7))
        assertEquals(2, ForecastTypeConverter().toNumber(Weather.Forecast.Type.MARINE))
    }
}
