/*
 * Defines the closed set of one-off forecast screen actions, so a when over them can be
 * exhaustive, with NoneEffect as the shared no-action value.
 */
package ui.devices.weather

import devices.weather.LandForecastType
import devices.weather.WeatherLocationOption

sealed class ForecastEffect {
    object NoneEffect: ForecastEffect()

    data class RefreshEffect(
        val type: LandForecastType,
        val marineEnabled: Boolean,
        val location: WeatherLocationOption
    ): ForecastEffect()

    data class DismissNotificationEffect(val notificationId: Int, val notificationTags: List<String?>): ForecastEffect()

    /**
     * Only the land scroll effect carries snapToStart; the other two scroll effects take just an
     * index.
     */
    data class ScrollToLandForecastPositionEffect(val index: Int, val snapToStart: Boolean): ForecastEffect()

    data class ScrollToDaySummaryPositionEffect(val index: Int): ForecastEffect()

    data class ScrollToMarineForecastPositionEffect(val index: Int): ForecastEffect()

}
