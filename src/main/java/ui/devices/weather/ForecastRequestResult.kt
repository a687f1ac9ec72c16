/*
 * Closed set of outcomes that the forecast request logic emits: cart loading, unit and device
 * changes, option clicks and updates, no-op and no-data clicks, and the result of a forecast
 * request. Because the class is sealed and internal, a when over these results can be exhaustive
 * within the module.
 */
package ui.devices.weather

import devices.weather.ForecastRequestOption
import devices.weather.ForecastRequestResponseStatus
import devices.weather.LandForecastType
import devices.weather.WeatherLocationOption
import java.util.UUID
import ui.devices.DeviceStatus
import ui.settings.units.CoordinateFormat
import ui.settings.units.Datum

internal sealed class ForecastRequestResult {
    data class LoadCartResult(
        val forecastType: LandForecastType,
        val marineEnabled: Boolean,
        val location: WeatherLocationOption,
        val lockLocation: Boolean
    ) : ForecastRequestResult()

    // settings
    data class UnitsChangeResult(
        val coordinateFormat: CoordinateFormat,
        val datum: Datum
    ) : ForecastRequestResult()

    // device
    data class DeviceStatusChangeResult(
        val deviceStatus: DeviceStatus
    ) : ForecastRequestResult()

    data class ClickOptionResult(
        val option: ForecastRequestOption
    ) : ForecastRequestResult()

    data class UpdateOptionResult(
        val updatedOption: ForecastRequestOption
    ) : ForecastRequestResult()

    object ClickNoOpResult : ForecastRequestResult()

    object ClickNoDataResult : ForecastRequestResult()

    /**
     * Carries the response status, the start time of the request and an optional location UUID,
     * which stays null when no location is attached.
     */
    data class ClickGetForecastResult(
        val responseStatus: ForecastRequestResponseStatus,
        val requestStartTime: Long,
        val locationUuid: UUID?
    ) : ForecastRequestResult()
}
