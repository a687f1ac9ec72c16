/*
 * Passes a show-land event only when the view state holds a land forecast list.
 */
package ui.devices.weather

class HasLandForecastPredicate(
  private val viewModel: WeatherViewModel
) {

  fun hasLandForecast(event: WeatherEvent.ShowLandEvent): Boolean {
    return viewModel.viewState.hasLandForecastList()
  }
}
