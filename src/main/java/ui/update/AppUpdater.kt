/*
 * Drives flexible in-app updates through the Play Core AppUpdateManager as a lifecycle observer of
 * MainActivity. On create it starts collecting install-state results and checks once for an
 * available update, starting the flexible flow only for a version newer than the stored one. On
 * every resume it checks whether an update has already downloaded. Both that check and the
 * collected results show an indefinite Snackbar whose restart action completes the install. All
 * coroutines run in the activity's lifecycle scope under one shared exception handler.
 */
package ui.update

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.Snackbar
import androidx.core.content.ContextCompat
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallException
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallErrorCode
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.ktx.AppUpdateResult
import com.google.android.play.core.ktx.requestAppUpdateInfo
import com.google.android.play.core.ktx.requestCompleteUpdate
import com.google.android.play.core.ktx.requestUpdateFlow
import logging.Logger2
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pub.devrel.easypermissions.R
import ui.MainActivity

class AppUpdater(
    private val mainActivity: MainActivity,
    private val appUpdateSharedPreferences: AppUpdateSharedPreferences,
) : LifecycleObserver {

    private val appUpdateManager = AppUpdateManagerFactory.create(mainActivity)
    private val exceptionHandler = ExceptionHandler(CoroutineExceptionHandler.Key)
    /**
     * Only set in checkForAppUpdate, to the version code of the latest reported available update.
     */
    private var availableVersionCode = 0

    private fun checkForAppUpdate() {
        mainActivity.lifecycleScope.launch(exceptionHandler) {
            // Only the info request runs on the IO dispatcher; the checks after it resume on the
            // lifecycle scope's main dispatcher.
            val appUpdateInfo = withContext(Dispatchers.IO) { appUpdateManager.requestAppUpdateInfo() }
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                    availableVersionCode = appUpdateInfo.availableVersionCode()
                    // Example: stored 0 and available 42 starts the flow and saves 42, and a later
                    // check that sees 42 again skips the prompt. The value is saved before the
                    // flow starts, so the skip holds whatever the user chooses.
                    if (availableVersionCode > appUpdateSharedPreferences.lastNotifiedVersionCode) {
                        appUpdateSharedPreferences.lastNotifiedVersionCode = availableVersionCode
                        // update type 0, request code 1
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, mainActivity, 1)
                    }
                }
            }
        }
    }

    fun checkForDownloadedAppUpdate() {
        mainActivity.lifecycleScope.launch(exceptionHandler) {
            val appUpdateInfo = withContext(Dispatchers.IO) { appUpdateManager.requestAppUpdateInfo() }
            // Finds a download that already finished, so the Snackbar reappears on each resume
            // until the update is installed.
            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                popupSnackbarForCompleteUpdate()
            }
        }
    }

    private fun popupSnackbarForCompleteUpdate() {
        // With LENGTH_INDEFINITE the bar stays until its action is tapped or it is dismissed.
        Snackbar.make(
                mainActivity.binding.exploreNavContainerCoordinator,
                com.garmin.android.apps.explore.R.string.label_update_ready,
                Snackbar.LENGTH_INDEFINITE
            )
            .setAction(com.garmin.android.apps.explore.R.string.label_restart) { onRestartClicked(it) }
            .setActionTextColor(ContextCompat.getColor(mainActivity, pub.devrel.easypermissions.R.color.colorAccent))
            .show()
    }

    private fun onRestartClicked(view: View) {
        // requestCompleteUpdate installs the downloaded update and restarts the app. A failure
        // goes to exceptionHandler.
        mainActivity.lifecycleScope.launch(exceptionHandler) { appUpdateManager.requestCompleteUpdate() }
    }

    private fun handleInstallState(state: AppUpdateResult) {
        // Other results, such as progress or availability, are ignored.
        if (state is AppUpdateResult.Downloaded) {
            popupSnackbarForCompleteUpdate()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        mainActivity.lifecycleScope.launch(exceptionHandler) {
            // collect suspends while the lifecycle scope is active, so this runs in its own
            // coroutine, apart from checkForAppUpdate.
            appUpdateManager.requestUpdateFlow().collect { handleInstallState(it) }
        }
        checkForAppUpdate()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() = checkForDownloadedAppUpdate()

    class ExceptionHandler(key: CoroutineExceptionHandler.Key) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        // A failure ends only the coroutine it happened in. Every other exception is passed to
        // Logger2.d and is not rethrown.
        override fun handleException(context: CoroutineContext, e: Throwable) {
            if ((e is InstallException) && (e.errorCode == InstallErrorCode.ERROR_API_NOT_AVAILABLE)) {
                // an InstallException with ERROR_API_NOT_AVAILABLE (-3) is not reported
            } else {
                Logger2.d(e)
            }
            return
        }
    }
}
