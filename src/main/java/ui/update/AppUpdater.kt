package ui.update

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.install.InstallException
import com.google.android.play.core.ktx.a
import com.google.android.play.core.ktx.b
import com.google.android.play.core.ktx.b_2
import com.google.android.play.core.ktx.c
import dk.Logger2
import ec.c_2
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

    private val appUpdateManager = c_2.a(mainActivity)
    /**
     * This handler is passed to every launch here, so exceptions thrown inside those coroutines
     * come to ExceptionHandler rather than the default handler.
     */
    private val exceptionHandler = ExceptionHandler(CoroutineExceptionHandler.Key)
    private var availableVersionCode = 0

    private fun checkForAppUpdate() {
        mainActivity.lifecycleScope.launch(exceptionHandler) {
            val appUpdateInfo = withContext(Dispatchers.b()) { appUpdateManager.a() }
            if (appUpdateInfo.e() == 2) {
                if (appUpdateInfo.c(0)) {
                    availableVersionCode = appUpdateInfo.a()
                    // Only a higher version code prompts. The code is saved before the flow
                    // starts, so each version prompts at most once, whatever the flow's outcome.
                    if (availableVersionCode > appUpdateSharedPreferences.lastNotifiedVersionCode) {
                        appUpdateSharedPreferences.lastNotifiedVersionCode = availableVersionCode
                        // update type 0, request code 1
                        appUpdateManager.c(appUpdateInfo, 0, mainActivity, 1)
                    }
                }
            }
        }
    }

    fun checkForDownloadedAppUpdate() {
        mainActivity.lifecycleScope.launch(exceptionHandler) {
            val appUpdateInfo = withContext(Dispatchers.b()) { appUpdateManager.a() }
            if (appUpdateInfo.b() == 11) {
                popupSnackbarForCompleteUpdate()
            }
        }
    }

    private fun popupSnackbarForCompleteUpdate() {
        // LENGTH_INDEFINITE keeps the snackbar up until it is dismissed or its action is taken.
        Snackbar.make(
                mainActivity.binding.exploreNavContainerCoordinator,
                com.garmin.android.apps.explore.R.string.label_update_ready,
                Snackbar.LENGTH_INDEFINITE
            )
            .setAction(com.garmin.android.apps.explore.R.string.label_restart) { onRestartClicked(it) }
            .setActionTextColor(c1.a_2.c(mainActivity, pub.devrel.easypermissions.R.color.colorAccent))
            .show()
    }

    private fun onRestartClicked(view: View) {
        mainActivity.lifecycleScope.launch(exceptionHandler) { appUpdateManager.b() }
    }

    private fun handleInstallState(state: b_2) {
        if (state is b_2.b_3) {
            popupSnackbarForCompleteUpdate()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        // This collection runs until lifecycleScope is cancelled when the activity is destroyed,
        // and each emitted state goes to handleInstallState.
        mainActivity.lifecycleScope.launch(exceptionHandler) {
            appUpdateManager.c().collect { handleInstallState(it) }
        }
        checkForAppUpdate()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() = checkForDownloadedAppUpdate()

    class ExceptionHandler(key: CoroutineExceptionHandler.Key) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        // This handler only logs and never rethrows, so a failed check ends without crashing the
        // activity.
        override fun handleException(context: CoroutineContext, e: Throwable) {
            if ((e is InstallException) && (e.c() == -3)) {
                // an InstallException with error code -3 is not reported
            } else {
                Logger2.d(e)
            }
            return
        }
    }
}
