/*
 * Selects the day summary matching the event's date and the land forecast for that day, asking for
 * a scroll to the start.
 */
package ui.devices.weather

internal class SelectDayMapper(private val viewModel: WeatherViewModel) :
    Function1<WeatherEvent.SelectDayEvent, WeatherResult> {

    override fun invoke(selectDayEvent: WeatherEvent.SelectDayEvent): WeatherResult {
        val selectedSummary = viewModel.viewState.daySummaries.filterIsInstance<DaySummaryAdapter.Item.DaySummaryItem>().firstOrNull { it.model.time == selectDayEvent.date}
        // Gives -1 when no day summary has exactly this time.
        val selectedIndex =  selectedSummary?.let { viewModel.viewState.daySummaries.indexOf(it) } ?: -1

        // The forecast index comes from the date and the summary's time zone, which is null when
        // no summary matched.
        return WeatherResult.UpdateSelectionResult(
            selectedForecastIndex = viewModel.findForecastIndex(viewModel.viewState, selectDayEvent.date, selectedSummary?.model?.timeZone),
            selectedDayIndex = selectedIndex,
            scrollTo = true,
            scrollToStart = true,
        )
    }
}
