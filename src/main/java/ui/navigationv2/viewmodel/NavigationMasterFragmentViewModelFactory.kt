/*
 * Builds a ViewModelProvider.Factory that constructs NavigationMasterFragmentViewModel from the
 * nine dependencies held by this class. createFactory wraps them in an anonymous factory that is
 * handed to a ViewModelProvider, which calls create when it needs a new instance; the same
 * dependency objects go to every view model it creates.
 */
package ui.navigationv2.viewmodel

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.coordinates.TimeIntervalFormatter
import app.obnotix.NavigationNotifier
import com.garmin.explore.deviceinteraction.navigation.NavigationDelegate
import com.garmin.explore.sync.library.device.DeviceSyncService
import ui.map.MapSettingsRepository
import ui.navigationv2.util.NavigationCapableDevicesHelper
import util.CoroutineDispatcherProvider

class NavigationMasterFragmentViewModelFactory(
    private val navigationCapableDevicesHelper: NavigationCapableDevicesHelper,
    private val dispatcherProvider: CoroutineDispatcherProvider,
    private val navigationNotifications: NavigationNotifier,
    private val navigationManager: NavigationDelegate,
    private val mapSettingsRepository: MapSettingsRepository,
    private val deviceSyncService: DeviceSyncService,
    private val legacyTimeIntervalFormatter: TimeIntervalFormatter,
    private val navigationStateRepository: NavigationStateRepository,
    private val context: Context
) {

    fun createFactory(): ViewModelProvider.Factory {

        return object : ViewModelProvider.Factory {

            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // modelClass is not read, so this yields a NavigationMasterFragmentViewModel
                // whatever class is asked for; the cast to T is unchecked, so a type mismatch
                // surfaces only where the caller uses the result.
                return NavigationMasterFragmentViewModel(
                    navigationCapableDevicesHelper,
                    dispatcherProvider,
                    navigationNotifications,
                    navigationManager,
                    mapSettingsRepository,
                    deviceSyncService,
                    legacyTimeIntervalFormatter,
                    navigationStateRepository,
                    context
                ) as T
            }
        }
    }
}
