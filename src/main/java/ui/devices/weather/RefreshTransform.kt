/*
 * Derives the refresh fields from the view model's cached weather data and falls back to defaults
 * when nothing is cached.
 */
package ui.devices.weather

import devices.weather.LandForecastType
import devices.weather.areLatestForecastsSynced
import devices.weather.WeatherLocationOptionKt.fromSettings
import devices.weather.toLandForecastType

/**
 * Builds the refresh result from the current weather data of the [WeatherViewModel].
 */
class RefreshTransform(
  private val viewModel: WeatherViewModel
) {

  fun buildRefreshResult(_event: WeatherEvent.RetryEvent): WeatherResult.ClickRefreshResult {
    val weatherData = viewModel.weatherData
    // The type falls back to Basic when there is no data, no latest land forecast or no type.
    val type = weatherData?.latestLandForecast?.type?.toLandForecastType() ?: LandForecastType.Basic
    // synced is false when no weather data is cached.
    val synced = weatherData?.areLatestForecastsSynced() ?: false
    // fromSettings receives the cached data even when it is null.
    val deviceSourceOfTruth = fromSettings(viewModel.weatherData)

    return WeatherResult.ClickRefreshResult(type, synced, deviceSourceOfTruth)
  }
}
