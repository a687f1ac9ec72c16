/*
 * Builds a CollectionDetailsViewModel for the lifecycle ViewModelProvider from the nine
 * collaborators this factory was constructed with. The factory keeps no state of its own, so every
 * create call returns a new view model over the same shared dependencies.
 */
package ui.compose.saved.collections

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.settings.AppSettings
import app.settings2.UnitPreferences
import com.garmin.explore.library.datastore.CollectionLineStore
import location.ExploreLocationManager
import ui.compose.util.SavedTabHelper
import ui.gpx.GpxFeature
import ui.map.ChinaMapModeSettingsRepository
import ui.navigationv2.util.NavigationCapableDevicesHelper

class CollectionDetailsViewModelFactory(
    private val collectionDao: CollectionLineStore,
    private val settingsRepository: AppSettings,
    private val unitsSettingsRepository: UnitPreferences,
    private val locationManager: ExploreLocationManager,
    private val navigationCapableDevicesHelper: NavigationCapableDevicesHelper,
    private val gpxFeature: GpxFeature,
    private val resources: Resources,
    private val chinaMapModeSettingsRepository: ChinaMapModeSettingsRepository,
    private val savedTabHelper: SavedTabHelper
): ViewModelProvider.Factory {

    /**
     * modelClass is ignored and the result is cast to T unchecked, so requesting any other
     * ViewModel type from this factory fails only where the caller uses the returned value.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        CollectionDetailsViewModel(collectionDao, settingsRepository, unitsSettingsRepository, locationManager, navigationCapableDevicesHelper, gpxFeature, resources, chinaMapModeSettingsRepository, savedTabHelper) as T
}
