package ui.devices.weather

import devices.weather.LandForecastType
import devices.weather.WeatherLocationOption
import java.util.UUID

/**
 * What the weather locations screen does once: open a location's forecast, open the request for a new
 * location, open the request to update a location, or scroll back to the first row.
 */
sealed class ViewEffect {
    data class OpenLocation(val locationUuid: UUID?) : ViewEffect()

    object Refresh : ViewEffect()

    data class ShowUpdate(
        val location: WeatherLocationOption,
        val marineEnabled: Boolean,
        val type: LandForecastType,
    ) : ViewEffect()

    object Exit : ViewEffect()
}
