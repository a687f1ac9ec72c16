/*
 * Shows an environment picker dialog, and when the user picks a new environment it stores that as
 * the preferred environment through AuthenticationHelper. The activity stays open until
 * AuthenticationHelper reports a sign-out, and it finishes right away if the user cancels. It
 * registers for helper events in onCreate and unregisters in onDestroy, where the dialog is also
 * dismissed. Launches from another package are refused before any registration.
 */
package com.garmin.android.library.mobileauth.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import com.garmin.android.library.mobileauth.AuthenticationHelper
import com.garmin.android.library.mobileauth.MobileAuthUtil
import com.garmin.android.library.mobileauth.model.GarminAccount
import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.android.library.mobileauth.model.ShareLogsActor

open class MobileAuthSwitchEnvironmentActivity : Activity(), AuthenticationHelper.EventCallback,
    MobileAuthSwitchEnvironmentDialog.Companion.DialogCallback {
    private val logger by lazy { MobileAuthUtil.getMALogger("SwitchEnvironmentActivity") }

    private var dialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // callingPackage is null when the activity is started without asking for a result, as
        // launch does, so that case passes. A known caller from another package finishes the
        // activity.
        if (callingPackage != packageName && !callingPackage.isNullOrEmpty()) {
            logger.error("called from [${callingPackage}], only allowed to be called from [${packageName}]")
            finish()
            return
        }

        logger.debug("onCreate")

        AuthenticationHelper.registerEventListener(this@MobileAuthSwitchEnvironmentActivity)

        dialog =
            MobileAuthSwitchEnvironmentDialog.create(this, this).also { it.show() }
    }

    override fun onDestroy() {
        AuthenticationHelper.unregisterEventListener(this)

        // The dialog is dismissed before super.onDestroy so its window is not left attached to the
        // finished activity.
        dialog?.dismiss()
        dialog = null

        super.onDestroy()
    }

    /**
     * Sign-in, consent and log-sharing events are not relevant here, so they are ignored.
     */
    override fun onUserSignedIn(account: GarminAccount, type: AuthenticationHelper.UserSignInType) {}

    override fun onUserConsentedToChinaPrivacy() {}

    override fun onShareLogs(actor: ShareLogsActor) {}

    override fun onUserSignedOut(account: GarminAccount?) {
        // Sign-out is the event that completes an environment switch and closes the activity.
        finish()
    }

    override fun onEnvChanged(newEnv: GarminEnvironment) {
        // An environment change alone does not finish the activity.
        logger.debug("environment changed to ${newEnv.name}, waiting for 'onUserSignedOut' event...")
    }

    override fun onNewEnvironmentSelected(env: GarminEnvironment) {
        AuthenticationHelper.setPreferredUserEnvironment(env)
    }

    override fun onUserCancelled() {
        logger.debug("onUserCancelled")
        finish()
    }

    companion object {
        /**
         * Launch the MobileAuthSwitchEnvironmentActivity.
         */
        @JvmStatic
        fun launch(activity: Activity) {
            // This uses startActivity rather than startActivityForResult, so callingPackage is
            // null and the caller check in onCreate passes.
            activity.startActivity(Intent(activity, MobileAuthSwitchEnvironmentActivity::class.java))
        }
    }
}
