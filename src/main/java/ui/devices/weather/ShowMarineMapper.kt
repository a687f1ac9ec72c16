/*
 * Requests a scroll of the marine list to the marine forecast index currently selected in the view
 * state.
 */
package ui.devices.weather

internal class ShowMarineMapper(private val viewModel: WeatherViewModel) :
    Function1<WeatherEvent.ShowMarineEvent, WeatherResult> {
    override fun invoke(it: WeatherEvent.ShowMarineEvent): WeatherResult {
        return WeatherResult.ScrollToMarineForecastPositionResult(viewModel.viewState.selectedMarineForecastIndex)
    }
}
