package com.garmin.android.library.mobileauth.ui

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.garmin.android.library.mobileauth.MobileAuthUtil
import com.garmin.android.library.mobileauth.R
import com.garmin.android.library.mobileauth.analytic.AnalyticAttributeKey
import com.garmin.android.library.mobileauth.analytic.AnalyticEventType
import com.garmin.android.library.mobileauth.analytic.logEvent
import com.garmin.android.library.mobileauth.model.MultiUserMode
import com.garmin.android.library.mobileauth.ui.mfa.MFAFlowActivity
import java.security.cert.CertificateException

/**
 * The base activity from which other activities within this module should extend. It defines
 * the basic UI format and common functions used by all other activities of this module.
 *
 */
abstract class AbstractBaseActivity : AppCompatActivity() {

    companion object {
        const val ARG_IS_APP_DEBUG_BUILD = "is.app.debug.build"
        const val ARG_MULTI_USER_MODE = "multi.user.mode"
        const val WEB_VIEW_LOADING_URL = "file:///android_asset/loading.html"
    }

    //region Class variables
    // The platform's hidden Activity.getMainThreadHandler() takes the getter's default JVM name.
    @get:JvmName("getMobileAuthMainThreadHandler")
    lateinit var mainThreadHandler: Handler
    var isActivityAlive = false
    var isAppDebugBuildVar = false
    private var isNetworkChangedBroadcastReceiverRegistered = false
    private var certExceptionDialog: AlertDialog? = null
    private lateinit var progressSpinner: ProgressBar
    private lateinit var noInternetConnBanner: View
    private var isMFAFlowActivity = false
    //endregion

    //region Lifecycle overrides
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // callingPackage is non-empty only when this activity was started for a result. A start
        // from another package is refused.
        val callingPackage = callingPackage
        if (!TextUtils.isEmpty(callingPackage) && callingPackage != packageName) {
            // Finishing inside onCreate skips onResume, onPause and onStop. So the lateinit fields
            // left unset below are never touched.
            finish()
            return
        }

        isMFAFlowActivity = this is MFAFlowActivity
        mainThreadHandler = Handler(Looper.getMainLooper())
        isActivityAlive = true

        //turn off web content debugging if it was previously enabled
        WebView.setWebContentsDebuggingEnabled(false)

        // Excludes this window and all its descendants from autofill, including credential fields
        // in child fragments.
        window.decorView.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
        isAppDebugBuildVar = intent.getBooleanExtra(ARG_IS_APP_DEBUG_BUILD, false)

        setContentView(R.layout.mobileauth_base_activity_layout)

        progressSpinner = findViewById(R.id.connect_sso_progress_spinner)
        noInternetConnBanner = findViewById(R.id.connect_sso_no_internet_conn_banner)
    }

    public override fun onPause() {
        super.onPause()
        isActivityAlive = false

        // The flag keeps the receiver from being unregistered when it was never registered, which
        // would throw IllegalArgumentException.
        if (isNetworkChangedBroadcastReceiverRegistered) {
            unregisterReceiver(networkChangedBroadcastReceiver)
            isNetworkChangedBroadcastReceiverRegistered = false
        }
    }

    public override fun onResume() {
        super.onResume()
        isActivityAlive = true

        // The state is checked once on resume, because the receiver was unregistered while paused
        // and may have missed changes.
        checkForNetworkConnection()

        if (!isNetworkChangedBroadcastReceiverRegistered) {
            //register our broadcast receiver to check for network changes
            val filter = IntentFilter()
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            registerReceiver(networkChangedBroadcastReceiver, filter)
            isNetworkChangedBroadcastReceiverRegistered = true
        }
    }

    override fun onStop() {
        super.onStop()
        // The dialog is cleared on stop, so a later handleCertificateException finds null and runs
        // its non-certificate callback.
        certExceptionDialog?.let { dialog ->
            dialog.dismiss()
            certExceptionDialog  = null
        }
    }
    //endregion

    //region Private methods
    //handles changes to network availability
    private val networkChangedBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            checkForNetworkConnection()
        }
    }

    private fun checkForNetworkConnection() {
        // This runs on the main thread because it changes views, and it is called from both
        // onResume and the broadcast receiver.
        mainThreadHandler.post {
            val isNetworkAvailable = MobileAuthUtil.isNetworkAvailable(this@AbstractBaseActivity)
            noInternetConnBanner.visibility = if (isNetworkAvailable) View.GONE else View.VISIBLE

            //certain fragments contain login related UI so we need to enable/disable UI buttons on those fragments
            val frag1 = supportFragmentManager.findFragmentByTag("WELCOME")
            if (frag1 != null && !frag1.isRemoving) {
                (frag1 as? WelcomeFrag)?.enableDisableButtons(isNetworkAvailable)
            }

            val frag2 = supportFragmentManager.findFragmentByTag("CONTINUE_AS")
            if (frag2 != null && !frag2.isRemoving) {
                (frag2 as? ContinueAsFrag)?.enableDisableButtons(isNetworkAvailable)
            }

            val frag3 = supportFragmentManager.findFragmentByTag("TERMS_OF_USE")
            if (frag3 != null && !frag3.isRemoving) {
                (frag3 as? TermsOfUseFrag)?.enableDisableButtons(isNetworkAvailable)
            }

            if (isMFAFlowActivity) {
                (this@AbstractBaseActivity as MFAFlowActivity).onNetworkConnectionChanged(isNetworkAvailable)
            }
        }
    }
    //endregion

    //region Helper methods
    val multiUserMode: MultiUserMode?
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The typed overload exists from API 33; older releases need the deprecated one. Both
            // return null when the extra is absent.
            intent.getParcelableExtra(ARG_MULTI_USER_MODE, MultiUserMode::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra(ARG_MULTI_USER_MODE)
        }

    fun loadMobileAuthFragment(frag: Fragment, fragTag: String): Int {
        // commit() is asynchronous and returns the back stack id. Calling it after the state is
        // saved throws IllegalStateException.
        return supportFragmentManager
            .beginTransaction()
            .replace(R.id.connect_sso_content_frame, frag, fragTag)
            .commit()
    }

    fun handleCertificateException(throwable: Throwable, onOkBttnPressedFunc: () -> Unit, notCertExceptionFunc: () -> Unit) {
        //A CertificateException cause means the server's certificate could not be validated
        throwable.cause?.let { cause ->
            if (cause is CertificateException) {
                val title = getString(R.string.mobile_auth_connection_error)
                val message = cause.localizedMessage ?: "CertificateException"
                logEvent(
                    AnalyticEventType.CERT_EXCEPTION,
                    mapOf(AnalyticAttributeKey.REASON to message)
                )

                // The dialog is created inside a post, so certExceptionDialog is set only when
                // this runnable runs, not on return.
                mainThreadHandler.post {
                    certExceptionDialog = createAndShowErrorDialog(this@AbstractBaseActivity, title, message) {
                        certExceptionDialog = null
                        onOkBttnPressedFunc.invoke()
                    }
                }
            }
        }

        //This call forces the calling code to post whatever it needs AFTER this error handling method either
        //showed a dialog or not and this error handling method finishing. If there was no CertificateException
        //to handle for whatever reason.
        mainThreadHandler.post {
            // Posts on one looper run in order, so this check sees the dialog set by the post
            // above when a CertificateException was the cause.
            if (certExceptionDialog == null) {
                notCertExceptionFunc.invoke()
            }
        }
    }

    // show the modal blocking progress spinner
    fun showProgressSpinner(): Boolean {
        // Returns whether the change was queued. The view changes later, on the main thread.
        return mainThreadHandler.post {
            progressSpinner.visibility = View.VISIBLE
        }
    }

    // hide the modal blocking progress spinner
    fun hideProgressSpinner(): Boolean {
        return mainThreadHandler.post {
            progressSpinner.visibility = View.GONE
        }
    }
    //endregion

}
