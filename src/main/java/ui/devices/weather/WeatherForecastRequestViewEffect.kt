/*
 * Lists the three effects a weather forecast request view can receive: dismiss, show an error, or
 * open an option.
 */
package ui.devices.weather

import devices.weather.ForecastRequestOption
import devices.weather.ForecastRequestResponseStatus
import java.util.UUID

/**
 * Because the class is sealed, a when over it can cover all three cases.
 */
sealed class WeatherForecastRequestViewEffect {
    object DismissViewEffect : WeatherForecastRequestViewEffect()
    /**
     * locationUuid may be null.
     */
    data class ErrorViewEffect(
        val errorStatus: ForecastRequestResponseStatus,
        val requestStartTime: Long,
        val locationUuid: UUID?,
    ) : WeatherForecastRequestViewEffect()
    data class OpenOptionViewEffect(val option: ForecastRequestOption) : WeatherForecastRequestViewEffect()
}
