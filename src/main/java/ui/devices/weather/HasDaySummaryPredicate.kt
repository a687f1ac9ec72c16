/*
 * Passes a refresh event only when the view state holds a day summary list.
 */
package ui.devices.weather

class HasDaySummaryPredicate(
  private val viewModel: WeatherViewModel
) {

  fun hasDaySummary(event: WeatherEvent.RefreshEvent): Boolean {
    return viewModel.viewState.hasDaySummaryList()
  }
}
