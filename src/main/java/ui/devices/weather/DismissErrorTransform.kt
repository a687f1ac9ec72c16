/*
 * Acknowledges a forecast error on the IO dispatcher and reports, as a dismiss-error result,
 * whether the data source accepted the acknowledgement.
 */
package ui.devices.weather

import kotlinx.coroutines.rx2.rxSingle
import io.reactivex.Single

class DismissErrorTransform(
  private val viewModel: WeatherViewModel
) {

  fun onDismissError(event: WeatherEvent): Single<WeatherResult> {
    return rxSingle<WeatherResult>(viewModel.dispatchers.io) {
      val weatherData = viewModel.weatherData

      // Initialize and pause events acknowledge the latest land forecast, and resume events the
      // latest marine forecast. With no weather data, no uuid, or any other event, the result is
      // false and the data source is not called.
      val swallowedException = when {
        weatherData == null -> {
          false
        }
        event is WeatherEvent.InitializeEvent || event is WeatherEvent.PauseEvent -> {
          val forecastUuid = weatherData.latestLandForecast?.uuid
          forecastUuid != null && viewModel.dataSource.acknowledgeForecastError(forecastUuid)
        }
        event is WeatherEvent.ResumeEvent -> {
          val forecastUuid = weatherData.latestMarineForecast?.uuid
          forecastUuid != null && viewModel.dataSource.acknowledgeForecastError(forecastUuid)
        }
        else -> {
          false
        }
      }

      return@rxSingle WeatherResult.ClickDismissErrorResult(
          swallowedException
      )
    }
  }
}
