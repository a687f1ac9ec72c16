package app.settings.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garmin.androiddynamicsettings.app.datalayer.SettingsDataModel

/**
 * Factory class used for creating [SettingsViewModel2] viewmodels.
 *
 * A factory class is needed only when a Component View Model requires a non-empty parameter constructor otherwise
 * the system uses the default factory to instantiate viewmodels.
 */
class SettingsViewModelFactory2(private val settingsDataModel: SettingsDataModel) : ViewModelProvider.Factory {

    /**
     * Every request yields a SettingsViewModel2 over the same data model, whatever modelClass is
     * asked for.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SettingsViewModel2(settingsDataModel) as T
    }
}
