/*
 * Connects the mobile authentication library to the app lifecycle. On ON_CREATE it initializes the
 * helper with an OAuth2 client config and an event callback, and ON_START and ON_STOP keep a
 * foreground flag up to date. Sign-in and sign-out events push the login state into the account
 * manager's relay. Sign-out also launches a coroutine that stops sync, workers, downloads and
 * notifications, then shows the splash screen only if the app is still in the foreground. The
 * helper must be initialized here before any of these events can arrive.
 */
package authentication

import android.app.NotificationManager
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.garmin.account.AccountManager
import com.garmin.account.network.OAuthClientIdDataStore
import com.garmin.android.library.mobileauth.AuthenticationHelper
import com.garmin.android.library.mobileauth.model.GarminAccount
import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.android.library.mobileauth.model.OAuth2DIClient
import com.garmin.android.library.mobileauth.model.OAuth2DIClientConfig
import com.garmin.android.library.mobileauth.model.ShareLogsActor
import com.garmin.explore.sync.library.device.DeviceSyncService
import com.garmin.util.StringRetriever
import logging.Logger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.Locale
import map.download.ExploreMapDownloadManager
import providers.ChinaFeatures
import sync.InreachWebSyncWorker
import sync.LibraryWebSyncWorker
import sync.SyncSchedulerAndroidService
import ui.SplashScreenActivity

class MobileAuthLifecycleObserver(
    private val applicationContext: Context,
    private val deviceSyncService: DeviceSyncService,
    private val libraryWebSyncWorkerRequester: LibraryWebSyncWorker.Canceller,
    private val inreachWebSyncWorkerRequester: InreachWebSyncWorker.Scheduler,
    private val exploreMapDownloadManager: ExploreMapDownloadManager,
    private val exploreAccessTokenRetriever: AccountManager.ExploreAccessTokenRetriever,
    private val oAuthClientIdDataStore: OAuthClientIdDataStore,
    private val chinaFeatures: ChinaFeatures,
) : LifecycleObserver, CoroutineScope {

    /**
     * SupervisorJob keeps one failed sign-out coroutine from cancelling the scope, so later
     * sign-outs can still launch their own cleanup.
     */
    private val job: Job = SupervisorJob()

    /**
     * Runs launched work on the main dispatcher, so the splash launch and the flag read happen on
     * the main thread.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * Stays false until the first ON_START. Each sign-out coroutine reads it only after cleanup
     * has finished, not at the moment of the sign-out event.
     */
    private var isInForeground: Boolean = false
    /**
     * Opens the splash only when the last lifecycle event seen was ON_START rather than ON_STOP.
     */
    private fun showSplashIfInForeground(context: Context) {
        if (isInForeground) {
            SplashScreenActivity.launch(context)
        }
    }

    /**
     * All steps run in order inside one try block. If a step throws, the remaining steps are
     * skipped and the error is only logged, so the caller still goes on to the splash check. For
     * example, if stopSessionForCurrentDevice throws, the workers, downloads and notifications are
     * left as they are.
     */
    private suspend fun stopWorkersAndCancelNotifications() {
        // Stops sync and workers, cancels map downloads and clears all notifications
        try {
            SyncSchedulerAndroidService.stopSync(applicationContext)
            deviceSyncService.stopSessionForCurrentDevice()
            libraryWebSyncWorkerRequester.cancel()
            inreachWebSyncWorkerRequester.cancelWork()
            exploreMapDownloadManager.cancelAllDownloads()
            (applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
        } catch (e: Exception) {
            Logger.error(e, "Error while trying to stop workers after sign out")
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun initMobileAuth() {
        // A null result becomes an empty string, so the check below catches both missing and empty
        // values. A missing value only logs a warning, and initialization still goes ahead.
        val consumerKey = StringRetriever.getFirstString(applicationContext) ?: ""
        val consumerSecret = StringRetriever.getSecondString(applicationContext) ?: ""
        if (consumerKey == "" || consumerSecret == "") {
            Logger.warn("Consumer key or consumer secret missing!")
        }
        // The prod and test configs both read the same client id from the data store. The China
        // consent flag is read once, at initialization.
        AuthenticationHelper.initialize(
            ctx = applicationContext,
            oAuth1ConnectConsumerConfig = null,
            oAuth2DIClientConfig =
                OAuth2DIClientConfig.Builder()
                    .prod(OAuth2DIClient(id = oAuthClientIdDataStore.getClientId(), secret = ""))
                    .test(OAuth2DIClient(id = oAuthClientIdDataStore.getClientId(), secret = ""))
                    .build(),
            callback =
                object : AuthenticationHelper.EventCallback {
                    override fun onUserSignedIn(
                        account: GarminAccount,
                        type: AuthenticationHelper.UserSignInType,
                    ) {
                        // Publishes the signed-in state to whatever observes the relay. The
                        // sign-in type has no other effect.
                        exploreAccessTokenRetriever.getLoginStateRelay().accept(true)
                        // Message is built but not logged
                        "onUserSignedIn: ${account.environment.name}, profileID ${account.connectData?.userProfileID}, signInType: $type MBTester ${account.connectData?.userHasMBTesterRole.toString().uppercase(Locale.ENGLISH)}"
                    }

                    // The account may be null, but the relay is still set to false and cleanup
                    // still runs.
                    override fun onUserSignedOut(account: GarminAccount?) {
                        exploreAccessTokenRetriever.getLoginStateRelay().accept(false)
                        if (account != null) {
                            // Message is built but not logged
                            "onUserSignedOut: profileID ${account.connectData?.userProfileID}"
                        }

                        // Cleanup runs asynchronously after the callback returns, and the splash
                        // check waits until every stop step has been attempted.
                        launch {
                            stopWorkersAndCancelNotifications()
                            showSplashIfInForeground(applicationContext)
                        }
                    }

                    override fun onEnvChanged(newEnv: GarminEnvironment) {
                        // Message is built but not logged
                        "onEnvChanged $newEnv"
                    }

                    override fun onShareLogs(actor: ShareLogsActor) {
                    }

                    override fun onUserConsentedToChinaPrivacy() {
                    }
                },
            chinaPiplConsent = chinaFeatures.isChinaEnabled(),
        )
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onMoveToBackground() {
        isInForeground = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
        isInForeground = true
    }
}
