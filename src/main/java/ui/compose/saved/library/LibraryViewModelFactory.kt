/*
 * Creates LibraryViewModel instances for ViewModelProvider, passing in the settings, unit
 * preferences, location manager, navigation-device helper, GPX feature and saved-tab helper given
 * to the constructor. Each call to create builds a new view model, but every one of them shares
 * those same dependency instances.
 */
package ui.compose.saved.library

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import location.ExploreLocationManager
import app.settings.AppSettings
import ui.compose.util.SavedTabHelper
import ui.gpx.GpxFeature
import ui.navigationv2.util.NavigationCapableDevicesHelper
import app.settings2.UnitPreferences

class LibraryViewModelFactory(
    private val settingsRepository: AppSettings,
    private val unitsSettingsRepository: UnitPreferences,
    private val locationManager: ExploreLocationManager,
    private val navigationCapableDevicesHelper: NavigationCapableDevicesHelper,
    private val gpxFeature: GpxFeature,
    private val savedTabHelper: SavedTabHelper
) : ViewModelProvider.Factory {

    /**
     * modelClass is never checked, so a LibraryViewModel is returned for any request and the
     * caller must ask for that class.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return LibraryViewModel(
            settingsRepository = settingsRepository,
            unitsSettingsRepository = unitsSettingsRepository,
            locationManager = locationManager,
            navigationCapableDevicesHelper = navigationCapableDevicesHelper,
            gpxFeature = gpxFeature,
            savedTabHelper = savedTabHelper
        ) as T
    }
}
