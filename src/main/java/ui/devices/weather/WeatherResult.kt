package ui.devices.weather

import app.settings2.WeatherUnitSettings
import geomath.GeoPoint2d
import ui.devices.DeviceStatus

/** What the weather screen's events turn into before they reach its state. */
sealed class WeatherResult {
    object NoopResult : WeatherResult()

    data class DeviceStatusChangeResult(val deviceStatus: DeviceStatus) : WeatherResult()

    data class UpdateUnitsResult(val units: WeatherUnitSettings) : WeatherResult()

    data class UserLocationChangeResult(val userLocation: GeoPoint2d) : WeatherResult()
}
