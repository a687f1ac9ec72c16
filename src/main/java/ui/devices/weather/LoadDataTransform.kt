/*
 * Streams the stored forecasts for one location. For each changed value it caches the data on the
 * view model and emits a load result with lists, selections and error and warning flags, then
 * marks the received forecasts as notified. Each emission yields two results in order: the
 * LoadDataResult, then a DataLoadedResult once the IO task finishes. Upstream work is subscribed
 * on the background scheduler.
 */
package ui.devices.weather

import devices.weather.isBasicForecastType
import devices.weather.isPaidForecastType
import devices.weather.locationKeyHashCode
import kotlinx.coroutines.rx2.rxSingle
import io.reactivex.Observable

internal class LoadDataTransform(
  private val viewModel: WeatherViewModel
) {

  /**
   * doOnNext caches the location before map runs, so the selection helpers below see the new data.
   * The notification task reads viewModel.weatherData when it runs rather than capturing this
   * location, so it uses whatever is cached at that moment.
   */
  fun loadData(loadDataEvent: WeatherEvent.LoadDataEvent): Observable<WeatherResult> {
    return viewModel.dataSource.getLocationForecasts(viewModel.unitId, loadDataEvent.locationUuid)
        .filter { location ->
          // Only pass on locations that differ from the current weather data.
          viewModel.weatherData != location
        }
        .doOnNext { location ->
          viewModel.weatherData = location
        }
        .map<WeatherResult> { location ->
          val landForecastState =
            viewModel.updateForecastSelection(location.lastReceivedLandForecast?.landForecasts)
          // Each update helper returns a pair of list and selected position. The list argument is
          // null when that forecast was never received.
          val landForecastList = landForecastState.first
          val landForecastPosition = landForecastState.second

          val daySummaryState =
            viewModel.updateDaySummarySelection(location.lastReceivedLandForecast?.daySummaries)
          val daySummaryList = daySummaryState.first
          val daySummaryPosition = daySummaryState.second

          val marineForecastState =
            viewModel.updateMarineSelection(location.lastReceivedMarineForecast?.marineForecasts)
          val marineForecastList = marineForecastState.first
          val marineForecastPosition = marineForecastState.second
          // The flags use the latest forecasts while the lists use the last received ones.
          // hasError is true if either status is a paid forecast type, and a missing forecast or
          // status counts as false.
          val hasError = location.latestLandForecast?.status?.isPaidForecastType() == true ||
              location.latestMarineForecast?.status?.isPaidForecastType() == true

          // Same check as hasError but for the basic type, so both flags can be true at once when
          // land and marine statuses differ.
          val hasWarning = location.latestLandForecast?.status?.isBasicForecastType() == true ||
              location.latestMarineForecast?.status?.isBasicForecastType() == true

          WeatherResult.LoadDataResult(
              landForecastList = landForecastList,
              marineForecastList = marineForecastList,
              daySummaryList = daySummaryList,
              landForecastSelection = landForecastPosition,
              marineForecastSelection = marineForecastPosition,
              daySummarySelection = daySummaryPosition,
              hasError = hasError,
              hasWarning = hasWarning
          )
        }
        .flatMap { loadDataResult ->
          // Acknowledge we have seen the forecast.
          val notificationTask = rxSingle<WeatherResult>(viewModel.dispatchers.io) {
            // A forecast that was never received has no uuid and is left out; land comes first.
            val forecastUuids = listOfNotNull(
                viewModel.weatherData?.lastReceivedLandForecast?.uuid,
                viewModel.weatherData?.lastReceivedMarineForecast?.uuid
            )
            // An empty list is passed when neither forecast was received.
            viewModel.dataSource.markForecastNotified(forecastUuids, viewModel.unitId)

            // The id is null when no weather data is stored at the time this task runs.
            WeatherResult.DataLoadedResult(
                locationNotificationId = viewModel.weatherData?.locationKeyHashCode()
            )
          }

          // concatWith keeps this pair in order. flatMap merges the pairs of successive locations,
          // so a later LoadDataResult can arrive before an earlier DataLoadedResult.
          Observable.just(loadDataResult)
              .concatWith(notificationTask)
        }
        .subscribeOn(viewModel.schedulers.background())
  }
}
