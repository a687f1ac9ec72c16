/*
 * Selects the marine forecast row whose time equals the event's date, passing true as the second
 * field of the result.
 */
package ui.devices.weather

internal class SelectMarineForecastMapper(private val viewModel: WeatherViewModel) :
    Function1<WeatherEvent.SelectMarineForecastEvent, WeatherResult> {

    override fun invoke(selectMarineForecastEvent: WeatherEvent.SelectMarineForecastEvent): WeatherResult {
        // Non-marine rows map to null and never match the date; no match gives -1.
        val selectedMarineIndex =
            viewModel.viewState.marineForecasts.indexOfFirst {
                (it as? WeatherForecastAdapter.ForecastItem.MarineForecast)?.model?.time == selectMarineForecastEvent.date
            }

        return WeatherResult.UpdateMarineSelectionResult(selectedMarineIndex, true)
    }
}
