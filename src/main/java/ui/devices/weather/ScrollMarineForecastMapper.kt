/*
 * Works out which marine forecast row to select after the marine list scrolls, keeping the
 * selection inside the visible range. It mirrors the land scroll mapping but leaves the day
 * summary selection unchanged.
 */
package ui.devices.weather

internal class ScrollMarineForecastMapper(private val viewModel: WeatherViewModel) :
    Function1<WeatherEvent.ScrollMarineForecastEvent, WeatherResult> {
    override fun invoke(updatePosition: WeatherEvent.ScrollMarineForecastEvent): WeatherResult {
        // Is -1 when nothing is selected, so the clamp below moves it to the first visible index.
        val selectedForecast =
            viewModel.viewState.marineForecasts.indexOfFirst { it is WeatherForecastAdapter.ForecastItem.MarineForecast && it.selected }

        val selectedIndex = if (selectedForecast < updatePosition.firstVisibleIndex) {
            updatePosition.firstVisibleIndex
        } else if (selectedForecast > updatePosition.lastVisibleIndex) {
            updatePosition.lastVisibleIndex
        } else {
            selectedForecast
        }

        // A day label at a visible edge is moved one row inward, e.g. a label at first=2 gives 3.
        val indexWithoutHeaders: Int =
            if (viewModel.viewState.marineForecasts.getOrNull(selectedIndex) is WeatherForecastAdapter.ForecastItem.DayLabel) {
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

        // The index is returned without checking that it points at a marine forecast row.
        return WeatherResult.UpdateMarineSelectionResult(indexWithoutHeaders)
    }
}
