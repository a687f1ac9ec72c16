/*
 * Supplies a ViewModelProvider.Factory that builds NavigationStatusFragmentViewModel from the
 * eight dependencies passed to this class, in the order they are declared here.
 */
package ui.navigationv2.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.settings2.UnitPreferences
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import com.garmin.explore.deviceinteraction.navigation.NavigationDelegate
import com.garmin.explore.library.datastore.CollectionLineStore
import geolocation.GeolocationPreferences
import ui.stringformat.DateFormatter
import util.Clock
import util.CoroutineDispatcherProvider

class NavigationStatusFragmentViewModelFactory(
    private val navigationManager: NavigationDelegate,
    private val unitsSettingsRepository: UnitPreferences,
    private val exploreDeviceManager: ExploreDeviceManager,
    private val collectionDao: CollectionLineStore,
    private val dateFormatter: DateFormatter,
    private val geolocationPreferences: GeolocationPreferences,
    private val dispatchers: CoroutineDispatcherProvider,
    private val dateProvider: Clock
) {

    /**
     * Each call returns a new anonymous factory object, and all of them share the dependencies
     * held by this instance.
     */
    fun createFactory(): ViewModelProvider.Factory {
        return object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // modelClass is not read, so every request gets a
                // NavigationStatusFragmentViewModel cast unchecked to T; this factory suits only
                // that view model type.
                return NavigationStatusFragmentViewModel(
                    navigationManager,
                    unitsSettingsRepository,
                    exploreDeviceManager,
                    collectionDao,
                    dateFormatter,
                    geolocationPreferences,
                    dispatchers,
                    dateProvider
                ) as T
            }
        }
    }
}
