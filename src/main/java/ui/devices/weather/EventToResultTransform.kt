/*
 * Splits one event stream into seventeen branches by event class and merges their outputs back
 * into a single result stream. Results from different branches interleave in the order each branch
 * emits. A slow branch does not hold back the others, and the output order need not match the
 * event order.
 */
package ui.devices.weather

import io.reactivex.Observable
import io.reactivex.ObservableSource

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
   * Each ofType branch subscribes to events separately, so a cold source is subscribed seventeen
   * times. Initialize, pause and resume events each get their own onClickDismissError transformer.
   * mergeArray does not delay errors, so an error in any branch ends the whole result stream. An
   * event that is not an instance of any listed type produces no result.
   */
  fun toResult(events: Observable<WeatherEvent>): ObservableSource<WeatherResult> {
    // The handlers are built by the view model each time this method runs.
    return Observable.mergeArray(
        events.ofType(WeatherEvent.LoadDataEvent::class.java).compose(viewModel.onLoadData()),
        events.ofType(WeatherEvent.BackEvent::class.java).compose(viewModel.onClickSettings()),
        events.ofType(WeatherEvent.RetryEvent::class.java).compose(viewModel.onClickRefresh()),
        events.ofType(WeatherEvent.InitializeEvent::class.java).compose(viewModel.onClickDismissError()),
        events.ofType(WeatherEvent.PauseEvent::class.java).compose(viewModel.onClickDismissError()),
        events.ofType(WeatherEvent.ResumeEvent::class.java).compose(viewModel.onClickDismissError()),
        events.ofType(WeatherEvent.SelectLandForecastEvent::class.java).compose(viewModel.onSelectLandForecast()),
        events.ofType(WeatherEvent.SelectDayEvent::class.java).compose(viewModel.onSelectDay()),
        events.ofType(WeatherEvent.SelectMarineForecastEvent::class.java).compose(viewModel.onSelectMarineForecast()),
        events.ofType(WeatherEvent.ScrollLandForecastEvent::class.java).compose(viewModel.onScrollLandForecast()),
        events.ofType(WeatherEvent.ScrollMarineForecastEvent::class.java).compose(viewModel.onScrollMarineForecast()),
        events.ofType(WeatherEvent.UpdateUnitsEvent::class.java).compose(viewModel.onUpdateUnits()),
        events.ofType(WeatherEvent.UserLocationChangeEvent::class.java).compose(viewModel.onUserLocationChange()),
        events.ofType(WeatherEvent.DeviceConnectionStateChangedEvent::class.java).compose(
            viewModel.onDeviceConnectionStateChanged()
        ),
        events.ofType(WeatherEvent.ShowLandEvent::class.java).compose(viewModel.onNewLandForecastList()),
        events.ofType(WeatherEvent.ShowMarineEvent::class.java).compose(viewModel.onNewMarineForecastList()),
        events.ofType(WeatherEvent.RefreshEvent::class.java).compose(viewModel.onNewDaySummaryList())
    )
  }
}
