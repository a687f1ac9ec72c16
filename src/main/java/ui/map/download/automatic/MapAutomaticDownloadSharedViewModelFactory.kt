/*
 * Supplies a ViewModelProvider.Factory that builds MapAutomaticDownloadSharedViewModel from the
 * automatic and explore download managers, map connection, navigation and dispatcher provider held
 * here.
 */
package ui.map.download.automatic

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garmin.explore.deviceinteraction.navigation.NavigationDelegate
import com.garmin.mapengine.MapConnectionManager
import map.automatic.MapAutomaticDownloadManager
import map.download.ExploreMapDownloadManager
import util.CoroutineDispatcherProvider

class MapAutomaticDownloadSharedViewModelFactory(
    private val mapAutomaticDownloadManager: MapAutomaticDownloadManager,
    private val exploreMapDownloadManager: ExploreMapDownloadManager,
    private val mapConnectionManager: MapConnectionManager,
    private val navigationManager: NavigationDelegate,
    private val coroutineDispatcherProvider: CoroutineDispatcherProvider,
) {
    /**
     * Each call returns a new factory object, but every view model it builds gets these same
     * dependency instances.
     */
    fun createViewModelFactory(): ViewModelProvider.Factory =
        object : ViewModelProvider.Factory {
            // modelClass is not consulted: the built view model is cast unchecked to T, so this
            // factory only suits requests for MapAutomaticDownloadSharedViewModel.
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return MapAutomaticDownloadSharedViewModel(
                    mapAutomaticDownloadManager,
                    exploreMapDownloadManager,
                    mapConnectionManager,
                    navigationManager,
                    coroutineDispatcherProvider
                ) as T
            }
        }
}
