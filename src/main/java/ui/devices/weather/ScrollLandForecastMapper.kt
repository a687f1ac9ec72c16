/*
 * Works out which land forecast row to select after the list scrolls, keeping the selection inside
 * the visible range. It also finds the matching day summary, so the two lists stay in step.
 */
package ui.devices.weather

internal class ScrollLandForecastMapper(private val viewModel: WeatherViewModel) :
    Function1<WeatherEvent.ScrollLandForecastEvent, WeatherResult> {
    override fun invoke(updatePosition: WeatherEvent.ScrollLandForecastEvent): WeatherResult {
        // Is -1 when no land forecast is selected, which the clamp below treats as above the
        // visible range.
        val selectedForecast =
            viewModel.viewState.landForecasts.indexOfFirst { it is WeatherForecastAdapter.ForecastItem.LandForecast && it.selected }

        // Clamps the selection into the visible range, e.g. first=3, last=8: a selection of 1
        // becomes 3, 10 becomes 8, and 5 stays 5.
        val selectedIndex = if (selectedForecast < updatePosition.firstVisibleIndex) {
            updatePosition.firstVisibleIndex
        } else if (selectedForecast > updatePosition.lastVisibleIndex) {
            updatePosition.lastVisibleIndex
        } else {
            selectedForecast
        }

        // Day label rows cannot be selected, so a label at a visible edge is moved one row inward
        // (label at 3 with first=3 gives 4); a label inside the range is kept.
        val indexWithoutHeaders: Int =
            if (viewModel.viewState.landForecasts.getOrNull(
                    selectedIndex
                ) is WeatherForecastAdapter.ForecastItem.DayLabel
            ) {
                if (selectedIndex == updatePosition.firstVisibleIndex) {
                    updatePosition.firstVisibleIndex + 1
                } else if (selectedIndex == updatePosition.lastVisibleIndex) {
                    updatePosition.lastVisibleIndex - 1
                } else {
                    selectedIndex
                }
            } else {
                selectedIndex
            }

        // If the chosen row is out of range or is not a land forecast, both indexes are returned
        // as -1.
        val forecast =
            viewModel.viewState.landForecasts.getOrNull(indexWithoutHeaders) as? WeatherForecastAdapter.ForecastItem.LandForecast
                ?: return WeatherResult.UpdateSelectionResult(-1, -1)

        // Looks up the day summary by the forecast's time and time zone.
        val selectedDaySummary =
            viewModel.findDaySummaryIndex(viewModel.viewState, forecast.model.time, forecast.model.timeZone)

        return WeatherResult.UpdateSelectionResult(indexWithoutHeaders,selectedDaySummary)
    }
}
