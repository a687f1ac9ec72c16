/*
 * Immutable state for the forecast request screen, in which the chosen inputs (forecast type,
 * marine flag, location) sit beside their display labels, unit settings, device status and button
 * flags; every field has a default, so a no-argument instance is a valid starting state.
 */
package ui.devices.weather

import devices.weather.LandForecastType
import devices.weather.WeatherLocationOption
import ui.devices.DeviceStatus
import ui.settings.units.CoordinateFormat
import ui.settings.units.Datum

data class ForecastRequestCartViewState(
    val forecastType: LandForecastType = LandForecastType.Basic,
    val marineEnabled: Boolean = false,
    val location: WeatherLocationOption = WeatherLocationOption.MyLocation(),

    val forecastTypeLabel: Int? = null,
    val marineLabel: Int? = null,
    val locationLabel: String? = null,
    val lockLocation: Boolean = false,

    val coordinateFormat: CoordinateFormat? = null,
    val datum: Datum? = null,

    val deviceStatus: DeviceStatus = DeviceStatus(),

    val buttonLabel: String? = null,
    val buttonEnabled: Boolean = false,
    val showLoading: Boolean = false
)
