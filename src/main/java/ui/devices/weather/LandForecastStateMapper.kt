/*
 * Builds a land forecast scroll result from the view state: its position, with snap-to-start
 * whenever a forecast refresh is due.
 */
package ui.devices.weather

class LandForecastStateMapper(
  private val viewModel: WeatherViewModel
) {

  fun toLandForecastState(event: WeatherEvent.ShowLandEvent): WeatherResult {
    return WeatherResult.ScrollToLandForecastPositionResult(
        index = viewModel.viewState.landForecastPosition(),
        snapToStart = viewModel.viewState.shouldRefreshForecast()
    )
  }
}
