/*
 * Holds the collaborators that a SplashScreenActivityViewModel needs and turns them into a
 * ViewModelProvider factory. The constructor receives each service once. createViewModelFactory
 * then returns a factory whose create builds a new view model from these same instances on each
 * call, passing them in constructor order.
 */
package ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garmin.account.AccountManager
import com.garmin.analytics.AnalyticsEventTracker
import com.garmin.explore.account.network.oauth.V1TokenService
import com.garmin.explore.region.network.ExploreRegionService
import com.garmin.explore.sync.library.web.WebSyncTerminationManager
import ui.account.AuthenticationHelperWrapper
import ui.devices.ExploreAccountService
import util.CoroutineDispatcherProvider
import util.LegacyAuthRepository
import util.NetworkConnectionObserver

class SplashScreenActivityDependencies(
    private val exploreAccessTokenRetriever: AccountManager.ExploreAccessTokenRetriever,
    private val networkConnectionObserver: NetworkConnectionObserver,
    private val legacyAuthRepository: LegacyAuthRepository,
    private val regionServiceFactory: ExploreRegionService.RegionServiceFactory,
    private val v1TokenServiceFactory: V1TokenService.V1TokenServiceFactory,
    private val exploreAccountService: ExploreAccountService,
    private val webSyncTerminationManager: WebSyncTerminationManager,
    private val eventAnalytics: AnalyticsEventTracker,
    private val coroutineDispatcherProvider: CoroutineDispatcherProvider,
    private val authenticationHelper: AuthenticationHelperWrapper,
) {

    /**
     * Each call returns a new anonymous factory that captures this holder's fields, not copies
     * made at call time.
     */
    fun createViewModelFactory(): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
        // The unchecked cast is needed because create is generic, but modelClass is never
        // consulted, so this factory only ever yields a SplashScreenActivityViewModel.
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            SplashScreenActivityViewModel(
                exploreAccessTokenRetriever,
                networkConnectionObserver,
                legacyAuthRepository,
                regionServiceFactory,
                v1TokenServiceFactory,
                exploreAccountService,
                webSyncTerminationManager,
                eventAnalytics,
                coroutineDispatcherProvider,
                authenticationHelper,
            ) as T
    }
}
