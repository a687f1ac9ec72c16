/*
 * Sealed set of weather screen effects, so a `when` over them can be exhaustive; a refresh carries
 * forecast type, marine toggle and location.
 */
package ui.devices.weather

import devices.weather.LandForecastType
import devices.weather.WeatherLocationOption
import java.util.UUID

sealed class WeatherEffect {
    data class RefreshEffect(val type: LandForecastType, val marineEnabled: Boolean, val location: WeatherLocationOption) : WeatherEffect()
    data class OpenLocationViewEffect(val locationUuid: UUID?) : WeatherEffect()
    object ScrollToTopEffect : WeatherEffect()
    object ShowErrorEffect : WeatherEffect()
}
