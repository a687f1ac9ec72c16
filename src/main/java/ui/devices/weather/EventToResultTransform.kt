package ui.devices.weather

import sf.t_2
import sf.w_2

/**
 * Transform stream of [WeatherEvent] to a reactive stream of [WeatherResult]s.
 *
 * Each event type is handed to its matching transformer on the [WeatherViewModel] and the
 * resulting streams are merged.
 */
internal class EventToResultTransform(
  private val viewModel: WeatherViewModel
) {

  /**
   * Each entry pairs one WeatherEvent class with one view model handler. InitializeEvent,
   * PauseEvent and ResumeEvent share onClickDismissError, so that handler receives all three event
   * types.
   */
  fun toResult(events: t_2<WeatherEvent>): w_2<WeatherResult> {
    // The handlers are read from the view model each time this method runs, so they must be set
    // before toResult is called.
    return t_2.A0(
        events.G0(WeatherEvent.LoadDataEvent::class.java).v(viewModel.onLoadData),
        events.G0(WeatherEvent.BackEvent::class.java).v(viewModel.onClickSettings),
        events.G0(WeatherEvent.RetryEvent::class.java).v(viewModel.onClickRefresh),
        events.G0(WeatherEvent.InitializeEvent::class.java).v(viewModel.onClickDismissError),
        events.G0(WeatherEvent.PauseEvent::class.java).v(viewModel.onClickDismissError),
        events.G0(WeatherEvent.ResumeEvent::class.java).v(viewModel.onClickDismissError),
        events.G0(WeatherEvent.SelectLandForecastEvent::class.java).v(viewModel.transformSelectLandForecastEventToResult),
        events.G0(WeatherEvent.SelectDayEvent::class.java).v(viewModel.transformSelectDayEventToResult),
        events.G0(WeatherEvent.SelectMarineForecastEvent::class.java).v(viewModel.transformSelectMarineForecastEventToResult),
        events.G0(WeatherEvent.ScrollLandForecastEvent::class.java).v(viewModel.transformScrollLandForecastEventToResult),
        events.G0(WeatherEvent.ScrollMarineForecastEvent::class.java).v(viewModel.transformScrollMarineForecastEventToResult),
        events.G0(WeatherEvent.UpdateUnitsEvent::class.java).v(viewModel.transformUpdateUnitsEventToResult),
        events.G0(WeatherEvent.UserLocationChangeEvent::class.java).v(viewModel.transformUserLocationChangeEventToResult),
        events.G0(WeatherEvent.DeviceConnectionStateChangedEvent::class.java).v(
            viewModel.onDeviceConnectionStateChanged
        ),
        events.G0(WeatherEvent.ShowLandEvent::class.java).v(viewModel.onNewLandForecastList),
        events.G0(WeatherEvent.ShowMarineEvent::class.java).v(viewModel.onNewMarineForecastList),
        events.G0(WeatherEvent.RefreshEvent::class.java).v(viewModel.onNewDaySummaryList)
    )
  }
}
