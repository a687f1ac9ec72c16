/*
 * Builds view models for the weather forecast request cart. The class keeps the shared services it
 * is given and, for each unit id, hands out a ViewModelProvider.Factory that creates a
 * WeatherForecastRequestCartViewModel with those services plus that unit id.
 */
package ui.devices.weather

import android.content.res.Resources
import app.coordinates.CoordinateFormatter
import app.device.UnitId
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garmin.analytics.AnalyticsEventTracker
import com.garmin.explore.deviceinteraction.weather.InReachWeatherManager
import devices.weather.WeatherDataSource
import location.ExploreLocationManager
import ui.feedback.FeedbackTriggersRepository
import util.CoroutineDispatcherProvider
import util.Schedulers

class WeatherForecastRequestCartViewModelFactory(
    private val resources: Resources,
    private val coordinateFormatter: CoordinateFormatter,
    private val weatherDataSource: WeatherDataSource,
    private val inReachWeatherManager: InReachWeatherManager,
    private val schedulers: Schedulers,
    private val dispatchers: CoroutineDispatcherProvider,
    private val eventAnalytics: AnalyticsEventTracker,
    private val feedbackTriggersRepository: FeedbackTriggersRepository,
    private val exploreLocationManager: ExploreLocationManager
) {
    /**
     * Each call returns a new anonymous factory that captures unitId, so each unit gets its own
     * factory. The factory ignores modelClass.
     */
    fun createViewModelFactory(unitId: UnitId) = object : ViewModelProvider.Factory {
        // The suppression is needed because the concrete view model is cast to the erased type
        // parameter T.
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // A new view model is built on every create call. The ViewModelProvider decides when
            // create is called.
            return WeatherForecastRequestCartViewModel(
                resources = resources,
                coordinateFormatter = coordinateFormatter,
                weatherDataSource = weatherDataSource,
                inReachWeatherManager = inReachWeatherManager,
                schedulers = schedulers,
                dispatchers = dispatchers,
                eventAnalytics = eventAnalytics,
                feedbackTriggersRepository = feedbackTriggersRepository,
                exploreLocationManager = exploreLocationManager,
                unitId = unitId
            ) as T
        }
    }
}
