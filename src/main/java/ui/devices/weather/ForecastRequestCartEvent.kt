package ui.devices.weather

import devices.weather.ForecastRequestOption
import devices.weather.LandForecastType
import devices.weather.WeatherLocationOption
import ui.settings.units.CoordinateFormat
import ui.settings.units.Datum

/**
 * What the forecast request screen hands its view model: the screen's arguments, the option rows and the
 * request button, an option picked on the option screen, the units and the device's connection.
 */
sealed class ForecastRequestCartEvent {
    data class Init(
        val forecastType: LandForecastType,
        val marineEnabled: Boolean,
        val location: WeatherLocationOption?,
    ) : ForecastRequestCartEvent()

    data class UpdateOption(val option: ForecastRequestOption) : ForecastRequestCartEvent()

    object ClickForecastType : ForecastRequestCartEvent()

    object ClickMarine : ForecastRequestCartEvent()

    object ClickLocation : ForecastRequestCartEvent()

    object ClickGetForecast : ForecastRequestCartEvent()

    data class UnitsChange(val coordinateFormat: CoordinateFormat, val datum: Datum) : ForecastRequestCartEvent()

    data class DeviceConnectionActivation(val isConnected: Boolean, val isInreachActivated: Boolean?) : ForecastRequestCartEvent()
}
