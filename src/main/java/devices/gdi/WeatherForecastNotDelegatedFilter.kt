/*
 * Returns a new list with only the forecasts whose unitId is missing from the delegated set, in
 * their original order.
 */
package devices.gdi

import app.device.UnitId
import devices.weather.WeatherLocationModel

internal object WeatherForecastNotDelegatedFilter : (
        List<WeatherLocationModel>, Set<UnitId>
) -> List<WeatherLocationModel> {
    override fun invoke(
        forecasts: List<WeatherLocationModel>,
        delegatedDevicesUnitIds: Set<UnitId>
    ): List<WeatherLocationModel> {
        val unDelegatedForecasts = mutableListOf<WeatherLocationModel>()
        for (forecast in forecasts) {
            // For example, forecasts for units A, B, A and set {B} yield both A forecasts.
            if (!delegatedDevicesUnitIds.contains(forecast.unitId))
                unDelegatedForecasts += forecast
        }
        return unDelegatedForecasts
    }
}
