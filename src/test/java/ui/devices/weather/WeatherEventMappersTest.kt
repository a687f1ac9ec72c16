/*
 * Feeds one event into each mapper or transform and checks the result it returns, comparing by
 * equality.
 */
package ui.devices.weather

import app.settings2.WeatherUnitSettings
import geomath.GeoPoint2d
import org.junit.Assert.assertEquals
import org.junit.Test
import ui.devices.DeviceStatus

class WeatherEventMappersTest {

    @Test
    fun eventsBecomeTheirResults() {
        assertEquals(
            WeatherResult.DeviceStatusChangeResult(DeviceStatus(isConnected = true)),
            DeviceConnectionTransform.toConnectionState(WeatherEvent.DeviceConnectionStateChangedEvent(true))
        )
        val units = WeatherUnitSettings()
        // Both mappers are invoked directly as functions and pass their payload through unchanged
        // into the result.
        assertEquals(WeatherResult.UpdateUnitsResult(units), UpdateUnitsMapper(WeatherEvent.UpdateUnitsEvent(units)))
        val point = GeoPoint2d(1.0, 2.0)
        assertEquals(WeatherResult.UserLocationChangeResult(point), UserLocationChangeMapper(WeatherEvent.UserLocationChangeEvent(point)))
        // A back event given to the settings transform still yields a result, the no-op one.
        assertEquals(WeatherResult.NoopResult, OpenSettingsTransform.openSettings(WeatherEvent.BackEvent))
    }
}
