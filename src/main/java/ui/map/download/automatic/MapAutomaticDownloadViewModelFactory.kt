/*
 * Hands out a ViewModelProvider.Factory whose create builds MapAutomaticDownloadViewModel from the
 * two download managers held here.
 */
package ui.map.download.automatic

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import map.automatic.MapAutomaticDownloadManager
import map.download.ExploreMapDownloadManager

class MapAutomaticDownloadViewModelFactory(
    private val exploreMapDownloadManager: ExploreMapDownloadManager,
    private val mapAutomaticDownloadManager: MapAutomaticDownloadManager,
) {
    fun createViewModelFactory(): ViewModelProvider.Factory =
        object : ViewModelProvider.Factory {
            // modelClass is ignored and the result is cast unchecked to T, so only requests for
            // MapAutomaticDownloadViewModel fit.
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return MapAutomaticDownloadViewModel(exploreMapDownloadManager, mapAutomaticDownloadManager) as T
            }
        }
}
