/*
 * Exposes one-shot events for the main screen as LiveData of SingleUseValue: the user is not
 * logged in, the account has an issue, or location services are off. Registered as a lifecycle
 * observer, it subscribes on ON_RESUME to login status for new-type accounts or to web sync
 * terminations for legacy accounts, and clears those subscriptions on ON_PAUSE, so each resume
 * starts fresh ones. handleMobileAuthSessionEvaluate pushes the evaluated login state into the
 * token retriever's relay, then either may launch the splash screen or saves the token on a
 * background coroutine. checkLocationServices warns at most once per ViewModel instance.
 */
package ui

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garmin.account.AccountManager
import com.garmin.account.LoggedInStatus
import com.garmin.android.library.mobileauth.AuthenticationHelper
import com.garmin.explore.sync.library.web.WebSyncTermination
import com.garmin.explore.sync.library.web.WebSyncTerminationManager
import com.garmin.explore.sync.library.web.toOptionalStartWithEmpty
import java.util.UUID
import logging.Logger2
import cloudstorage.AccountDataCloudRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx2.asFlow
import location.ExploreLocationManager
import location.LocationServicesState
import util.LegacyAuthRepository
import util.NetworkConnectionObserver
import util.SingleUseValue

class MainActivityViewModel constructor(
        private val exploreLocationManager: ExploreLocationManager,
        private val networkConnectionObserver: NetworkConnectionObserver,
        private val legacyAuthRepository: LegacyAuthRepository,
        private val exploreAccessTokenRetriever: AccountManager.ExploreAccessTokenRetriever,
        private val webSyncTerminationManager: WebSyncTerminationManager,
        private val accountDataCloudStorageRepository: AccountDataCloudRepository
) : ViewModel(), LifecycleObserver {

    /**
     * Set once and never reset here, so a disabled-location warning is posted at most once for the
     * life of this ViewModel.
     */
    private var locationNotified = false

    /**
     * Mutable backing fields; observers receive them read-only through the getters at the end of
     * the class.
     */
    private val locationStateEvent: MutableLiveData<SingleUseValue<LocationServicesState>> = MutableLiveData()
    private val notLoggedInEvent: MutableLiveData<SingleUseValue<Boolean>> = MutableLiveData()
    private val accountIssueEvent: MutableLiveData<SingleUseValue<Boolean>> = MutableLiveData()

    /**
     * Holds only the subscriptions made on resume; clear() disposes them but keeps the container
     * usable for the next resume.
     */
    private val disposables = CompositeDisposable()

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun clearDisposable() {
        // Subscriptions from the matching ON_RESUME end here, so nothing posts events while
        // paused.
        disposables.clear()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun handleAccountState() {
        // Check account state by account type
        if (!legacyAuthRepository.isLegacyAccount()) {
            // New account type check
            val newAccountStateObservable = exploreAccessTokenRetriever
                    .loggedInStatus
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            // Only NotLoggedIn posts an event; any other status is ignored, and stream errors are
            // only logged.
            disposables.add(
                    newAccountStateObservable
                            .subscribe(
                            { loginStatus ->
                                if (loginStatus === LoggedInStatus.NotLoggedIn) {
                                    notLoggedInEvent.postValue(SingleUseValue(true))
                                }
                            },
                            { error -> Logger2.d(error) }
                    )
            )
        } else {
            // Legacy account type: check for web sync terminations of the active account
            val account = AuthenticationHelper.getActiveAccount()
            // Without a customer GUID no terminations are observed and no account issue can be
            // posted. UUID.fromString throws IllegalArgumentException if the GUID is not in UUID
            // form.
            if (account?.customerGUID!=null){
                val legacyAccountStateObservable = webSyncTerminationManager.observeTerminations(UUID.fromString(account?.customerGUID))
                        .toOptionalStartWithEmpty()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                disposables.add(
                        legacyAccountStateObservable
                                .subscribe(
                                        {
                                            // Empty optionals carry no termination and are
                                            // skipped.
                                            if (it.isPresent) {
                                                // Only a termination whose description is
                                                // EmptyDescription raises the account issue event;
                                                // other descriptions are ignored.
                                                if (it.get().description == WebSyncTermination.TerminationDescription.EmptyDescription) {
                                                    accountIssueEvent.postValue(SingleUseValue(true))
                                                }
                                            }
                                        },
                                        { error ->

                                            Logger2.d(error)
                                        }
                                )
                )
            }
        }
    }

    fun getAccountDataFlow() : Flow<*> {
        // The Rx stream is subscribed when the Flow is collected and disposed when collection is
        // cancelled.
        return accountDataCloudStorageRepository.getObservableData().asFlow()
    }

    fun handleMobileAuthSessionEvaluate(context: Context){
        when(AuthenticationHelper.evaluate(false)) {
            // Both no-account and signed-out are treated as logged out.
            AuthenticationHelper.AccountState.NO_SYSTEM_ACCOUNT, AuthenticationHelper.AccountState.SIGNED_OUT -> {
                // Set 'not logged in' status for the AccountManager class, and proceed to check connectivity
                exploreAccessTokenRetriever.getLoginStateRelay().accept(false)
                // The connectivity check runs off the main thread; the activity launch switches
                // back to Main.
                viewModelScope.launch(Dispatchers.Default) {
                    // Online, the splash screen opens for any account type; offline, only legacy
                    // accounts get it and new-type accounts stay on this screen.
                    if (networkConnectionObserver.isInternetReachable()) {
                        withContext(Dispatchers.Main) {
                            SplashScreenActivity.launch(context)
                        }
                    } else {
                        if (legacyAuthRepository.isLegacyAccount()) {
                            withContext(Dispatchers.Main) {
                                SplashScreenActivity.launch(context)
                            }
                        }
                    }
                }
            }
            // If the user is already logged in, we can store the token and do nothing
            AuthenticationHelper.AccountState.SIGNED_IN -> {
                // Set 'logged in' status for the AccountManager class
                exploreAccessTokenRetriever.getLoginStateRelay().accept(true)
                // Make sure the current account token is stored locally

                viewModelScope.launch(Dispatchers.Default) {
                    // Runs on Default in viewModelScope, so it is cancelled if the ViewModel is
                    // cleared first.
                    exploreAccessTokenRetriever.saveCurrentAccessToken()
                }
            }
            else -> {}
        }
    }

    fun checkLocationServices() {
        // Only trigger a location service warning once
        val locState = exploreLocationManager.getLocationServicesState()
        // If location is enabled the flag stays false, so a later call can still warn.
        if (!locationNotified && !locState.isEnabled()) {
                locationNotified = true
                locationStateEvent.postValue(SingleUseValue(locState))
        }
    }

    /**
     * Read-only views of the event fields for the activity to observe.
     */
    fun getNotLoggedIn(): LiveData<SingleUseValue<Boolean>> = notLoggedInEvent

    fun getAccountIssue(): LiveData<SingleUseValue<Boolean>> = accountIssueEvent

    fun getLocationState(): LiveData<SingleUseValue<LocationServicesState>> = locationStateEvent
}
