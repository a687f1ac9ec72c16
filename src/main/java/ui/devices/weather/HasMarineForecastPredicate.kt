/*
 * Passes a show-marine event only when the view state holds a marine forecast list.
 */
package ui.devices.weather

class HasMarineForecastPredicate(
  private val viewModel: WeatherViewModel
) {

  fun hasMarineForecast(event: WeatherEvent.ShowMarineEvent): Boolean {
    return viewModel.viewState.hasMarineForecastList()
  }
}
