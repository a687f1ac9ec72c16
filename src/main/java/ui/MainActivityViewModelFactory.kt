/*
 * Stores the six dependencies a MainActivityViewModel needs and hands them out through a
 * ViewModelProvider.Factory, so the view model can be built with constructor arguments. The
 * factory ignores the requested class and always builds a MainActivityViewModel from the same
 * stored objects.
 */
package ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import cloudstorage.AccountDataCloudRepository

import com.garmin.account.AccountManager
import com.garmin.explore.sync.library.web.WebSyncTerminationManager

import location.ExploreLocationManager

import util.LegacyAuthRepository
import util.NetworkConnectionObserver

class MainActivityViewModelFactory(
    private val exploreLocationManager: ExploreLocationManager,
    private val networkConnectionObserver: NetworkConnectionObserver,
    private val legacyAuthRepository: LegacyAuthRepository,
    private val exploreAccessTokenRetriever: AccountManager.ExploreAccessTokenRetriever,
    private val webSyncTerminationManager: WebSyncTerminationManager,
    private val accountDataCloudStorageRepository: AccountDataCloudRepository
) {
    /**
     * Each call returns a new factory object. Each create call on that factory builds a fresh view
     * model that shares the same dependency instances.
     */
    fun createFactory(): ViewModelProvider.Factory {
        return object : ViewModelProvider.Factory {
            /**
             * The cast to T is unchecked, so the result fits only where modelClass is
             * MainActivityViewModel or one of its supertypes.
             */
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return MainActivityViewModel(
                    exploreLocationManager,
                    networkConnectionObserver,
                    legacyAuthRepository,
                    exploreAccessTokenRetriever,
                    webSyncTerminationManager,
                    accountDataCloudStorageRepository
                ) as T
            }
        }
    }
}
