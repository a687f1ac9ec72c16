/*
 * Adapts the view model's applyEvent into a reducer function, folding each result into the current
 * view state to produce the next state.
 */
package ui.devices.weather

internal class ApplyEventReducer(private val viewModel: WeatherViewModel) :
    Function2<WeatherViewState, WeatherResult, WeatherViewState> {
    override fun invoke(vs: WeatherViewState, result: WeatherResult): WeatherViewState =
        viewModel.applyEvent(vs, result)
}
