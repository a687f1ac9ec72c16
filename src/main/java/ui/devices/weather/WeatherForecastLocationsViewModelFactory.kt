/*
 * Keeps the shared weather dependencies and builds, for each UnitId, a ViewModelProvider.Factory
 * that passes them plus that unit to a new WeatherForecastLocationsViewModel.
 */
package ui.devices.weather

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garmin.explore.deviceinteraction.weather.InReachWeatherManager
import devices.weather.WeatherDataSource
import app.device.UnitId
import app.settings2.UnitPreferences

class WeatherForecastLocationsViewModelFactory(
    private val weatherDataSource: WeatherDataSource,
    private val inReachWeatherManager: InReachWeatherManager,
    private val weatherValueFormatter: WeatherValueFormatter,
    private val unitsSettingsRepository: UnitPreferences
) {
    fun createViewModelFactory(unitId: UnitId) = object : ViewModelProvider.Factory {
        // The modelClass argument is never consulted and the cast to T is unchecked, so this
        // factory should only be asked for WeatherForecastLocationsViewModel.
        override fun <T : ViewModel> create(modelClass: Class<T>): T
            = WeatherForecastLocationsViewModel(weatherDataSource, inReachWeatherManager, weatherValueFormatter, unitsSettingsRepository, unitId) as T
    }
}
