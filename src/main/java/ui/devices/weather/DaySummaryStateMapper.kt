/*
 * Answers a refresh event with a scroll result at the view state's day summary position.
 */
package ui.devices.weather

class DaySummaryStateMapper(
  private val viewModel: WeatherViewModel
) {

  fun toDaySummaryState(event: WeatherEvent.RefreshEvent): WeatherResult {
    return WeatherResult.ScrollToDaySummaryPositionResult(
        index = viewModel.viewState.daySummaryPosition()
    )
  }
}
