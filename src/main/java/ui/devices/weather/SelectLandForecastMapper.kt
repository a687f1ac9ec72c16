/*
 * Selects the land forecast whose time equals the event's date and the matching day summary,
 * asking for a scroll to it, not to the start.
 */
package ui.devices.weather

internal class SelectLandForecastMapper(private val viewModel: WeatherViewModel) :
    Function1<WeatherEvent.SelectLandForecastEvent, WeatherResult> {

    override fun invoke(selectLandForecastEvent: WeatherEvent.SelectLandForecastEvent): WeatherResult {
        val selectedForecast = viewModel.viewState.landForecasts.filterIsInstance<WeatherForecastAdapter.ForecastItem.LandForecast>().firstOrNull { it.model.time == selectLandForecastEvent.date }
        // Gives -1 when no land forecast has exactly this time.
        val selectedLandIndex = selectedForecast?.let { viewModel.viewState.landForecasts.indexOf(it) } ?: -1

        // The time zone passed on is null when no forecast matched.
        return WeatherResult.UpdateSelectionResult(
            selectedForecastIndex = selectedLandIndex,
            selectedDayIndex = viewModel.findDaySummaryIndex(viewModel.viewState, selectLandForecastEvent.date, selectedForecast?.model?.timeZone),
            scrollTo = true,
            scrollToStart = false
        )
    }
}
