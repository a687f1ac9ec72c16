/*
 * Builds a CollectionViewModel from three shared dependencies and keeps no state of its own.
 */
package ui.compose.saved.collections

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.settings.AppSettings
import location.ExploreLocationManager
import ui.compose.util.SavedTabHelper

class CollectionViewModelFactory(
        private val settingsRepository: AppSettings,
        private val locationManager: ExploreLocationManager,
        private val savedTabHelper: SavedTabHelper
): ViewModelProvider.Factory {

    /**
     * savedTabHelper comes first here, unlike in the factory's own parameters, and the unchecked
     * cast ignores modelClass.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        CollectionViewModel(savedTabHelper, settingsRepository, locationManager) as T
}
