/*
 * Supplies a ViewModelProvider.Factory that builds MapLayersBottomSheetFragmentViewModel from the
 * two managers given here.
 */
package ui.lineedit.maplayers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garmin.mapengine.MapConnectionManager
import map.download.ExploreMapDownloadManager

class MapLayersViewModelFactory(
    private val mapConnectionManager: MapConnectionManager,
    private val exploreMapDownloadManager: ExploreMapDownloadManager
) {
    /**
     * Each read returns a new factory, and create ignores modelClass, so it always builds this
     * view model.
     */
    val factory: ViewModelProvider.Factory
        get() = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                MapLayersBottomSheetFragmentViewModel(mapConnectionManager, exploreMapDownloadManager) as T
        }
}
