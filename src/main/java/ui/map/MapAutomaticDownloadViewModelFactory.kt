package ui.map

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import map.automatic.MapAutomaticDownloadSettingsRepository

/**
 * Builds the start option dialog's [MapAutomaticDownloadViewModel] over the stored settings.
 */
class MapAutomaticDownloadViewModelFactory(
    private val settingsRepository: MapAutomaticDownloadSettingsRepository,
) {
    fun createFactory(): ViewModelProvider.Factory =
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                MapAutomaticDownloadViewModel(settingsRepository) as T
        }
}
