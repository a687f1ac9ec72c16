package ui.map

import androidx.lifecycle.ViewModel
import map.automatic.MapAutomaticDownloadSettingsRepository
import map.automatic.MapAutomaticDownloadStartOption

/**
 * The start option dialog's choice: it starts from the stored option, and only [saveStartOption]
 * writes the chosen one back.
 */
class MapAutomaticDownloadViewModel(
    private val settingsRepository: MapAutomaticDownloadSettingsRepository,
) : ViewModel() {
    private var startOption: MapAutomaticDownloadStartOption = settingsRepository.getStartOption()

    fun getStartOption(): MapAutomaticDownloadStartOption = startOption

    fun setStartOption(option: MapAutomaticDownloadStartOption) {
        startOption = option
    }

    fun saveStartOption() {
        settingsRepository.setStartOption(startOption)
    }
}
