/*
 * Runs an account-deletion flow inside a web page. createIntent packs an environment, a customer
 * GUID and an email into the intent, and onCreate reads them back and loads DeleteAccountWebFrag.
 * As the web view reports URLs, three things can happen: the sign-in page gets a script that fills
 * in the email, a ticket URL starts a check of the GUID cookie against the supplied GUID, and the
 * deletion thank-you page schedules a report to AuthenticationHelper and then switches to a local
 * loading page. The activity ends with RESULT_CANCELED on back, or with RESULT_GUID_MISMATCH when
 * the GUIDs differ.
 */
package com.garmin.android.library.mobileauth.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView

import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope

import com.garmin.android.library.mobileauth.AuthenticationHelper
import com.garmin.android.library.mobileauth.MobileAuthUtil
import com.garmin.android.library.mobileauth.model.GarminAccount
import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.android.library.mobileauth.model.MultiUserMode
import com.garmin.android.library.mobileauth.model.MultiUserModeFlow
import com.garmin.android.library.mobileauth.ui.TermsOfUseFrag.Companion.Flow
import com.garmin.android.library.mobileauth.ui.social.SocialLoginAppItem

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.slf4j.Logger

/**
 * Forces the user to Sign In then deletes their account.
 */
open class DeleteAccountActivity : AbstractBaseActivity(), MobileAuthFragmentListener {
    private val logger: Logger by lazy { MobileAuthUtil.getMALogger(TAG) }
    /**
     * These three are filled from intent extras in onCreate, so nothing may read them before that.
     */
    private lateinit var environment: GarminEnvironment
    private lateinit var customerGUID: String
    private lateinit var customerEmailTrimmed: String

    /**
     * This is worked out from the active account, not from the environment extra.
     */
    override val isChinaEnvironment: Boolean
        get() = MobileAuthUtil.isChinaEnvironment(garminAccount)

    override val isAppDebugBuild: Boolean
        get() = isAppDebugBuildVar

    /**
     * Always index 0; the web fragment turns the background image off anyway.
     */
    override val currentCyclicBgImgIdx: Int
        get() = 0

    override val garminAccount: GarminAccount?
        get() = AuthenticationHelper.getActiveAccount()

    /**
     * super is not called, so back never runs the default handling and always closes the flow with
     * RESULT_CANCELED.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        finishMe(Activity.RESULT_CANCELED)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // All four extras are required, and createIntent always adds them; when no email was
        // given, the email extra is an empty string.
        if (intent.let { it.hasExtra("is.app.debug.build") && it.hasExtra(ARG_ENVIRONMENT) && it.hasExtra(ARG_CUSTOMER_EMAIL) && it.hasExtra(ARG_CUSTOMER_GUID) }) {
            // valueOf throws IllegalArgumentException for a name that is not an enum constant;
            // createIntent stores env.name, so the value round-trips.
            environment = GarminEnvironment.valueOf(intent.getStringExtra(ARG_ENVIRONMENT)!!)
            customerGUID = intent.getStringExtra(ARG_CUSTOMER_GUID)!!
            // Trimmed because the email is injected into the sign-in page's script, where stray
            // whitespace would end up in the field.
            customerEmailTrimmed = intent.getStringExtra(ARG_CUSTOMER_EMAIL)!!.trim()
        } else {
            logger.error("onCreate: app must call 'AuthenticationHelper.getDeleteAccountFlowIntent()'")
            finish()
        }
        // Added under FRAG_TAG so that handleURLTicket can look the fragment up again.
        loadMobileAuthFragment(DeleteAccountWebFrag(), FRAG_TAG)
        hideProgressSpinner()
    }

    override fun onLoadWebViewResource(view: WebView, url: String, ssoHost: String) {
        // Matches case-insensitively anywhere in the URL, whether in the query or the path.
        if (url.contains("ticket=", true)) {
            handleURLTicket(url)
        }
    }

    override fun onWebViewPageFinishedLoading(view: WebView, url: String, ssoHost: String) {
        // The sign-in injection only applies to URLs carrying this client id, and the thank-you
        // check only runs for URLs without it.
        if (url.contains("clientId=ACCOUNT_MANAGEMENT_CENTER", true)) {
            if (url.contains("sign-in", true)) {
                handleURLSignIn(view)
            }
        } else if (url.contains("deletethankyou", true)) {
            handleURLThankYou(view)
        }
    }

    override fun onWebViewPageStartedLoading(view: WebView, url: String, ssoHost: String) { /* NA */ }

    /**
     * Called when the SSO layer sends back a "ticket=..." URL: hides the DeleteAccountWebFrag,
     * checks the customer GUID and shows the fragment again after 3 seconds.
     */
    private fun handleURLTicket(url: String) {
        val fragmentManager = supportFragmentManager
        val frag =
            fragmentManager.findFragmentByTag(FRAG_TAG)!! as MobileAuthAbstractWebFrag
        // The page stays hidden behind the spinner until the GUID check passes and the 3-second
        // wait has finished.
        fragmentManager.commit { hide(frag) }

        showProgressSpinner()

        // check that the customer guid matches up,
        // (if the user manually logged in as a different user, this will not match)
        if (doCustomerGUIDsMatch(url, frag)) {
            // launchWhenStarted waits until the activity is at least STARTED and pauses while it
            // is stopped; lifecycleScope cancels it on destroy.
            lifecycleScope.launchWhenStarted {
                delay(3000)
                fragmentManager.commit { show(frag) }
                hideProgressSpinner()
            }
        } else {
            // A missing cookie map or a missing GUID cookie also lands here, because
            // doCustomerGUIDsMatch returns false in those cases.
            finishMe(RESULT_GUID_MISMATCH)
        }
    }

    /**
     * Injects a JavaScript fragment that pre-populates the Email field and puts the focus
     * on the Password field, and hides the "remember me" fieldset and the portal footer.
     */
    private fun handleURLSignIn(view: WebView) {
        val scriptLines =
            if (customerEmailTrimmed.isNotEmpty()) {
                // use this to populate the fields
                @Suppress("RedundantStringTemplate")
                """
                    var mobileInput1 = document.getElementById('email');
                    mobileInput1.focus();
                    mobileInput1.value='${customerEmailTrimmed.substring(0, customerEmailTrimmed.length - 1).toJsStringContent()}';
                    mobileInput1.value = mobileInput1.value + '${customerEmailTrimmed.last().toString().toJsStringContent()}';
                    mobileInput1.dispatchEvent(new Event('input'));
                    
                    var mobileInput2 = document.getElementById('password');
                    mobileInput2.scrollIntoView();
                    mobileInput2.focus();
                """
            } else ""
        // The timestamp gives each injected function a distinct name. When there is no email, only
        // the two lines that hide elements run.
        val mobilecoreScript = """
            javascript:(function mobCoreAndroid_${System.currentTimeMillis()}() {
                $scriptLines
                document.querySelector("#portal > div.portal__container > div > div.portal__wrapper > div > div > form > section.validation-form-fields > div > fieldset.signin__form__input--remember").style.display='none';
                document.querySelector("#portal > div.portal__container > div > div.portal__wrapper > div > div > div.portal-footer > p").style.display='none';
            })()
        """
        // Loading a javascript: URL runs the script inside the page that is already loaded.
        view.loadUrl(mobilecoreScript)
        if (isAppDebugBuild) {
            logger.debug("injected script ->\n$mobilecoreScript")
        }
    }

    // escapes a value for use inside a single-quoted JavaScript string literal
    private fun String.toJsStringContent() = replace("\\", "\\\\").replace("'", "\\'")

    /**
     * Reports the scheduled account deletion after 6 seconds, and replaces the
     * "thank you" page with the loading page after 4 seconds.
     */
    private fun handleURLThankYou(view: WebView) {
        // Stops the thank-you page before the timed steps below take over the view.
        view.stopLoading()

        // This scope is not tied to the activity's lifecycle, so the report still goes out 6
        // seconds later even if the activity has been finished or destroyed.
        CoroutineScope(Dispatchers.Default + CoroutineName(TAG)).launch {
            delay(6000)
            AuthenticationHelper.onDeleteGarminAccountScheduled(customerGUID)
        }

        // after 4 seconds, show the loading page
        lifecycleScope.launch {
            // This runs in lifecycleScope and is cancelled if the activity is destroyed within the
            // 4 seconds; it fires 2 seconds before the report.
            delay(4000)
            view.loadUrl("file:///android_asset/loading.html")
        }
    }

    /**
     * Returns true only when a cookie map exists, contains the GUID key, and that value equals
     * customerGUID exactly. A null map or a missing key is logged as an error and gives false.
     */
    private fun doCustomerGUIDsMatch(
        url: String,
        frag: MobileAuthAbstractWebFrag
    ): Boolean {
        var isCustomerGUIDMatch = false
        val entries = frag.getCookieEntries(TAG + ".doCustomerGUIDsMatch", url, isAppDebugBuild)

        if (entries != null) {
            if (entries.containsKey(COOKIE_KEY_CUSTOMER_GUID)) {
                isCustomerGUIDMatch = entries[COOKIE_KEY_CUSTOMER_GUID] == customerGUID
                if (!isCustomerGUIDMatch) {
                    logger.warn("doCustomerGUIDsMatch: FALSE -> app[$customerGUID], amc[${entries[COOKIE_KEY_CUSTOMER_GUID]}]")
                }
            } else {
                logger.error("doCustomerGUIDsMatch: cookie entry '${COOKIE_KEY_CUSTOMER_GUID}' not found")
            }
        } else {
            logger.error("doCustomerGUIDsMatch: not expecting 'null' cookies")
        }

        return isCustomerGUIDMatch
    }

    private fun finishMe(resultCode: Int) {
        // The result is set before finish so that the caller receives it.
        setResult(resultCode)
        finish()
    }

    // ------------------------------------------------------------------------
    // NA callbacks

    override fun onClickContinue() {}
    /**
     * These listener callbacks are empty because the deletion flow handles none of these screens.
     */
    override fun onClickLoadWelcome() {}
    override fun onClickLoadCreateAccount() {}
    override fun onAgreeChinaPrivacyConsent() {}
    override fun onClickLoadSignIn() {}
    override fun onClickSkipSignIn() {}
    override fun onClickSocialLoginApp(app: SocialLoginAppItem) { /* not handling social-media flows */
    }

    override fun onClickSwitchAccounts() {
    }

    override fun onCyclicBgImgChanged(index: Int) {}
    override fun onClickLoadCountrySelector() {}
    override fun onTermsOfUseApproval(flow: Flow) {}
    override fun onTermsOfUseBackPressed(flow: Flow) {}

    companion object {
        private const val TAG = "DeleteAccountActivity"

        private const val FRAG_TAG = "DeleteAcctFrag"

        private const val ARG_ENVIRONMENT = "environment"
        private const val ARG_CUSTOMER_GUID = "customer.guid"
        private const val ARG_CUSTOMER_EMAIL = "customer.email"

        /**
         * Equal to Activity.RESULT_FIRST_USER, so it cannot be mistaken for RESULT_OK (-1) or
         * RESULT_CANCELED (0).
         */
        const val RESULT_GUID_MISMATCH = 1

        /**
         * The name of the cookie whose value doCustomerGUIDsMatch compares against customerGUID.
         */
        private const val COOKIE_KEY_CUSTOMER_GUID = "GARMIN-SSO-CUST-GUID"

        /**
         * Chooses the landscape subclass when orientation is locked. A null email is stored as "",
         * so the extra check in onCreate still passes and the sign-in script skips the prefill.
         * The multi-user extra marks the flow as DELETE_ACCOUNT for the given environment.
         */
        internal fun createIntent(
            activityContext: Context,
            lockLandscapeOrientation: Boolean,
            isAppDebugBuild: Boolean,
            env: GarminEnvironment,
            customerGUID: String,
            customerEmail: String? = null
        ) =
            Intent(activityContext, if (lockLandscapeOrientation) DeleteAccountActivityLandscape::class.java else DeleteAccountActivity::class.java)
                .putExtra("is.app.debug.build", isAppDebugBuild)
                .putExtra(ARG_ENVIRONMENT, env.name)
                .putExtra(ARG_CUSTOMER_GUID, customerGUID)
                .putExtra(ARG_CUSTOMER_EMAIL, customerEmail ?: "")
                .putExtra(
                    "multi.user.mode",
                    MultiUserMode(
                        env,
                        MultiUserModeFlow.DELETE_ACCOUNT
                    )
                )
    }
}
