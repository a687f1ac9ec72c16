/*
 * create binds one unit id to the shared dependencies and returns a ViewModelProvider.Factory. A
 * ViewModelProvider can use that factory to build and keep that unit's WeatherViewModel.
 */
package ui.devices.weather

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.device.UnitId
import app.settings2.UnitPreferences
import devices.weather.WeatherDataSource
import util.CoroutineDispatcherProvider
import util.Schedulers

/** Builds the weather screen's view model for one unit; the other dependencies are shared. */
class WeatherViewModelFactory(
    private val resources: Resources,
    private val weatherDataSource: WeatherDataSource,
    private val weatherValueFormatter: WeatherValueFormatter,
    private val unitsSettingsRepository: UnitPreferences,
    private val schedulers: Schedulers,
    private val dispatchers: CoroutineDispatcherProvider
) {
    fun create(unitId: UnitId) = object : ViewModelProvider.Factory {
        // modelClass is never checked: the result is always a WeatherViewModel cast to T. This
        // factory must therefore be asked only for WeatherViewModel.
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = WeatherViewModel(
            resources, weatherDataSource, weatherValueFormatter, unitsSettingsRepository, schedulers, dispatchers, unitId
        ) as T
    }
}
