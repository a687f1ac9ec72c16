/*
 * Builds a ViewModelProvider.Factory that creates MapSettingsSharedViewModel from the injected
 * repository and managers, plus a MapProjectionController passed with each call.
 */
package ui.map.mapsettings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garmin.mapengine.MapConnectionManager
import com.garmin.mapengine.MapProjectionController
import map.download.ExploreMapDownloadManager
import ui.map.MapSettingsRepository

internal class MapSettingsViewModelFactory(
    private val repository: MapSettingsRepository,
    private val connectionManager: MapConnectionManager,
    private val downloadManager: ExploreMapDownloadManager,
) {

    fun createFactory(mapViewModel: MapProjectionController): ViewModelProvider.Factory =
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // modelClass is ignored and the result is cast to T without a check, so this
                // factory must only be asked for MapSettingsSharedViewModel.
                return MapSettingsSharedViewModel(
                    repository = repository,
                    connectionManager = connectionManager,
                    downloadManager = downloadManager,
                    mapViewModel = mapViewModel
                ) as T
            }
        }
}
