/*
 * Builds a ViewModelProvider.Factory that creates a DeviceSetupViewModel for one DeviceSetupModel,
 * passing along the nine services the provider holds. The provider is built once with its
 * dependencies, and createFactory is called once per setup model. The returned factory's create
 * then joins the two sets of inputs in the view model's constructor.
 */
package ui.devices.pairing

import analytics.EventTrackingDeviceNameHelper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garmin.account.AccountManager
import com.garmin.account.database.CustomerInfoDao
import com.garmin.analytics.AnalyticsEventTracker
import com.garmin.explore.deviceinteraction.gcm.GcmAppRemote
import com.garmin.explore.deviceinteraction.pairing.DeviceSetupModel
import com.garmin.explore.deviceinteraction.pairing.DeviceSetupService
import ui.devices.DeviceFragmentHelper
import util.MultiDevicePrefs
import util.OnboardingPrefs

class DeviceSetupFactoryProvider(
    private val deviceSetupService: DeviceSetupService,
    private val gcmAppRemote: GcmAppRemote,
    private val deviceFragmentHelper: DeviceFragmentHelper,
    private val eventAnalytics: AnalyticsEventTracker,
    private val pairedDevicesSharedPreferences: MultiDevicePrefs,
    private val exploreWebSyncHistoryDao: CustomerInfoDao,
    private val loggedIntStatusObservables: AccountManager.ExploreAccessTokenRetriever,
    private val eventTrackingDeviceNameHelper: EventTrackingDeviceNameHelper,
    private val userAlertsRepository: OnboardingPrefs
) {

    /**
     * Each factory captures its setupDeviceModel, so every view model it makes is tied to that one
     * model, and a different model needs a new factory.
     */
    fun createFactory(setupDeviceModel: DeviceSetupModel): ViewModelProvider.Factory {
        return object : ViewModelProvider.Factory {
            /**
             * modelClass is ignored and the result is cast to T unchecked, so this factory fits
             * only requests for DeviceSetupViewModel.
             */
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return DeviceSetupViewModel(
                    setupDeviceModel,
                    deviceSetupService,
                    gcmAppRemote,
                    deviceFragmentHelper,
                    eventAnalytics,
                    pairedDevicesSharedPreferences,
                    exploreWebSyncHistoryDao,
                    loggedIntStatusObservables,
                    eventTrackingDeviceNameHelper,
                    userAlertsRepository
                ) as T
            }
        }
    }
}
