/*
 * Creates ManageMapsViewModel for a ViewModelProvider. The factory keeps the seven constructor
 * arguments and passes them through in order, so the provider can build the model without knowing
 * its dependencies.
 */
package ui.map.mapsettings.maps

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garmin.analytics.AnalyticsEventTracker
import com.garmin.mapengine.MapConnectionManager
import com.garmin.mapengine.MapEngine
import map.download.ExploreMapDownloadManager
import ui.map.ChinaMapModeSettingsRepository

class ManageMapsViewModelFactory(
        val app: Application,
        val chinaMapModeSettingsRepository: ChinaMapModeSettingsRepository,
        val downloadManager: ExploreMapDownloadManager,
        val mapEngine: MapEngine,
        val mapConnectionManager : MapConnectionManager,
        val eventAnalytics: AnalyticsEventTracker,
        val mapEngineBackground: MapEngine
) : ViewModelProvider.Factory {
    /**
     * modelClass is never checked: a ManageMapsViewModel is returned for any request and cast
     * unchecked to T. mapEngine and mapEngineBackground share a type, so swapping them here would
     * still compile and would pass them to the wrong parameters.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
            ManageMapsViewModel(
                    app,
                    chinaMapModeSettingsRepository,
                    downloadManager,
                    mapEngine,
                    mapConnectionManager,
                    eventAnalytics,
                    mapEngineBackground
            ) as T
}
