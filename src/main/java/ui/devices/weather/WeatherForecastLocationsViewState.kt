/*
 * Immutable snapshot of the locations screen; defaults give an empty list, hidden placeholder, and
 * default status and units.
 */
package ui.devices.weather

import ui.devices.DeviceStatus
import app.settings2.WeatherUnitSettings

data class WeatherForecastLocationsViewState(
    val locations: List<LocationListItem.Location> = emptyList(),
    val showNoLocationsPlaceholder: Boolean = false,
    val deviceStatus: DeviceStatus = DeviceStatus(),
    val units: WeatherUnitSettings = WeatherUnitSettings(),
)
