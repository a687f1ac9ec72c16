package ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garmin.account.AccountManager
import com.garmin.analytics.AnalyticsEventTracker
import com.garmin.explore.account.network.oauth.V1TokenService
import com.garmin.explore.region.network.ExploreRegionService
import com.garmin.explore.sync.library.web.WebSyncTerminationManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import ui.account.AuthenticationHelperWrapper
import ui.devices.ExploreAccountService
import util.CoroutineDispatcherProvider
import util.LegacyAuthRepository
import util.NetworkConnectionObserver
import util.SingleUseValue

internal class SplashScreenActivityViewModel(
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
) : ViewModel() {
    /**
     * Each result is wrapped in SingleUseValue, so an observer acts on it at most once.
     */
    private val resultLiveData = MutableLiveData<SingleUseValue<EvaluationResult>>()

    /** The evaluation under way; a second request while it runs is dropped. */
    private var evaluation: Job? = null

    val evaluationResult: LiveData<SingleUseValue<EvaluationResult>>
        get() = resultLiveData

    enum class EvaluationResult {
        NAVIGATE_TO_MOBILE_AUTH,
        NAVIGATE_TO_ACCOUNT_VALIDATOR,
        NAVIGATE_TO_MAIN_ACTIVITY,
    }

    /** Decides where the splash screen goes from the sign-in state that mobile auth holds. */
    fun evaluateCredentials() = evaluate(forceRefresh = false)

    /** Evaluates again after a sign-in, asking mobile auth to refresh its state. */
    fun retry() = evaluate(forceRefresh = true)

    private fun evaluate(forceRefresh: Boolean) {
        if (evaluation?.isActive == true) return
        evaluation = viewModelScope.launch(coroutineDispatcherProvider.io) {
            emitEvaluationResult(evaluationResultFor(forceRefresh))
        }
    }

    /**
     * Signed out of mobile auth: sign in. Signed in: an account that the app has stored (the login
     * saves it only once the account validator accepted it) goes on to the main screen; without
     * one, the account validator runs first.
     */
    private suspend fun evaluationResultFor(forceRefresh: Boolean): EvaluationResult {
        val signedIn = authenticationHelper.isSignedIn(forceRefresh)
        exploreAccessTokenRetriever.getLoginStateRelay().accept(signedIn)
        if (!signedIn) return EvaluationResult.NAVIGATE_TO_MOBILE_AUTH
        val storedAccount = exploreAccessTokenRetriever.getAccessTokenUiModelOrNullIfInvalidSingle().await()
        return if (storedAccount.isPresent) {
            EvaluationResult.NAVIGATE_TO_MAIN_ACTIVITY
        } else {
            EvaluationResult.NAVIGATE_TO_ACCOUNT_VALIDATOR
        }
    }

    /**
     * postValue hands the result to observers on the main thread.
     */
    private suspend fun emitEvaluationResult(value: EvaluationResult) = withContext(coroutineDispatcherProvider.main) {
        resultLiveData.postValue(SingleUseValue(value))
    }
}
