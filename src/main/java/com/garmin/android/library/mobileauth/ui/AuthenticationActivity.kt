/*
 * Hosts the authentication screens as fragments and moves between them: welcome, continue-as,
 * terms of use, sign-in, create-account and privacy consent. It returns the outcome to the caller
 * through setResult and finish. Sign-in and create-account reach the single sign-on pages in a
 * WebView, and this activity watches their page loads. When a URL carrying a service ticket
 * appears, the ticket is exchanged for a system account through RxJava on the IO scheduler.
 * currentFragment, account and a few one-shot flags are shared between the lifecycle methods, the
 * back handling and the async callbacks. Every entry point passes through the terms-of-use screen
 * first, except the first resume of the direct-to-sign-in launch.
 */
package com.garmin.android.library.mobileauth.ui

import android.accounts.AccountManager
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.webkit.WebView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.garmin.android.library.geolocationrestapi.CountrySettingActivity
import com.garmin.android.library.geolocationrestapi.GeoLocationProperties
import com.garmin.android.library.geolocationrestapi.locateMe
import com.garmin.android.library.mobileauth.AuthenticationHelper
import com.garmin.android.library.mobileauth.AuthenticationHelper.AccountState
import com.garmin.android.library.mobileauth.MobileAuthUtil
import com.garmin.android.library.mobileauth.R
import com.garmin.android.library.mobileauth.biz.ContinueAsHandler
import com.garmin.android.library.mobileauth.biz.CreateSysAcctHandler
import com.garmin.android.library.mobileauth.biz.GarminAcctDeserializer
import com.garmin.android.library.mobileauth.biz.SystemAcctMgr
import com.garmin.android.library.mobileauth.model.CreateAccountPrefillData
import com.garmin.android.library.mobileauth.model.GarminAccount
import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.android.library.mobileauth.model.ITServiceTicket
import com.garmin.android.library.mobileauth.model.UserRequiredToMFA
import com.garmin.android.library.mobileauth.model.isAChinaEnvironment
import com.garmin.android.library.mobileauth.ui.mfa.MFAErrorType
import com.garmin.android.library.mobileauth.ui.mfa.MFAFlowActivity
import com.garmin.android.library.mobileauth.ui.social.SocialLoginAppItem

import io.reactivex.CompletableObserver
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import org.slf4j.Logger

import webview.WebViewPackages

import java.util.Locale

/**
 * It is open so that a landscape subclass can be chosen by createIntent. Fragments call back into
 * it through MobileAuthFragmentListener.
 */
open class AuthenticationActivity :
    AbstractBaseActivity(),
    MobileAuthFragmentListener {
    /**
     * Each value's toString() is the fragment tag used by loadMobileAuthFragment and by every
     * findFragmentByTag lookup in this class, so renaming a value changes the tag.
     */
    enum class FragmentType { CONTINUE_AS, WELCOME, TERMS_OF_USE, SIGN_IN, CREATE_ACCOUNT, CHINA_PRIVACY_CONSENT }

    /**
     * It is filled from the active account in onResumeOnBackgroundThread or from the MFA result in
     * handleContinueAsMFAFlowSuccess. Null means there is no account to continue as. The
     * CONTINUE_AS terms approval dereferences it with !!.
     */
    private var account: GarminAccount? = null
    /**
     * Set before onResume runs after an MFA success, so onResume does not pick a new screen while
     * the account update is in flight. onStop resets it.
     */
    private var bypassOnResumeForContinueAsMFAFlowSuccess = false
    /**
     * The type most recently shown by loadFragment, or null after an MFA cancel or error.
     * onBackPressed and onResumeOnBackgroundThread both branch on it.
     */
    private var currentFragment: FragmentType? = null
    /**
     * True only after onClickLoadCreateAccount; the two other terms entry points reset it.
     * createSysAcct passes it to CreateSysAcctHandler.
     */
    private var isCreateAccountWebFlow = false
    /**
     * Set in onCreate only when the calling package is allowed and no system account exists yet.
     */
    private var isDirectToSigninTacxApp = false
    /**
     * Held apart from rxJavaDisposables, so the clear() in onStop does not drop the
     * account-creation subscription. Only onDestroy disposes it.
     */
    private var rxJavaCreateSysAcctDisposable: Disposable? = null
    private var signInLockToEmailAddress: String? = null
    /**
     * Tri-state. Null means no outcome was recorded. true or false is recorded when account
     * creation ends while the activity is not alive. onResume then turns it into RESULT_OK or
     * RESULT_CANCELED and finishes.
     */
    private var wasCreateSysAcctSuccessfulWhileAppBackgrounded: Boolean? = null

    private val logger: Logger by lazy { MobileAuthUtil.getMALogger("AuthenticationActivity") }
    /**
     * Collects the continue-as and MFA-success subscriptions. onStop clears it, so their results
     * are dropped once the activity stops.
     */
    private val rxJavaDisposables = CompositeDisposable()

    override val garminAccount: GarminAccount? get() = account

    /**
     * In default mode the answer comes from the current account. In multi-user mode it comes from
     * multiUserMode's environment. It throws if multi-user mode has no environment or if neither
     * mode is active.
     */
    override val isChinaEnvironment: Boolean
        get() =
            when {
                AuthenticationHelper.isModeDefault() -> MobileAuthUtil.isChinaEnvironment(account)
                AuthenticationHelper.isModeMultiUser() -> multiUserMode?.env?.isAChinaEnvironment()
                    ?: throw RuntimeException("isChinaEnvironment: null 'MultiUserMode'")
                else -> throw RuntimeException("isChinaEnvironment: unhandled mode")
            }

    /**
     * Stored by loadCreateAccount and read each time the create-account page finishes loading.
     */
    private var createAccountPrefillData: CreateAccountPrefillData? = null
    /**
     * At most one tracked dialog. Each path that shows one calls dismissAlertDialog first, and
     * onStop dismisses it.
     */
    private var alertDialog: AlertDialog? = null
    /**
     * The coroutine started by onResumeOnBackgroundThread. onStop cancels it and sets it to null.
     */
    private var onResumeJob: Job? = null

    /**
     * Stores the address and then goes through the terms-of-use screen with the SIGN_IN flow, not
     * straight to sign-in.
     */
    fun loadSignIn(signInLockToEmailAddress: String? = null) {
        this.signInLockToEmailAddress = signInLockToEmailAddress
        onClickLoadSignIn()
    }

    override fun onWebViewPageStartedLoading(
        view: WebView,
        url: String,
        ssoHost: String,
    ) {
    }

    /**
     * Acts only on URLs containing ssoHost. A sign-in page shown while CREATE_ACCOUNT is current
     * gets the sign-in toolbar title, and the create-account page gets the prefill script. Any
     * exception is swallowed, so a failure here never interrupts the page.
     */
    override fun onWebViewPageFinishedLoading(
        view: WebView,
        url: String,
        ssoHost: String,
    ) {
        // detect certain SSO pages loaded in the WebView

        if (!url.contains(ssoHost)) return

        try {
            if (url.contains("/sso/signin")) {
                // The create-account web flow can navigate to the sign-in page. The create-account
                // fragment is still on screen then, so only its title is switched, posted to the
                // main thread because this callback may not run on it.
                if (this.currentFragment != null && FragmentType.CREATE_ACCOUNT == this.currentFragment) {
                    mainThreadHandler.post {
                        supportFragmentManager.findFragmentByTag(FragmentType.CREATE_ACCOUNT.toString())?.let {
                            (it as MobileAuthAbstractWebFrag).apply {
                                toolbarTitle?.apply {
                                    text = SignInWebFrag.constructToolbarTitle(
                                        resources,
                                        environment,
                                    )
                                }
                            }
                        }
                    }
                }
            } else if (url.contains("/sso/createNewAccount")) {
                createAccountPrefillData?.let {
                    // Null becomes an empty string and surrounding blanks are trimmed, for example
                    // "  a b " becomes "a b".
                    val validUserName = it.userName?.trim()?.toString() ?: ""
                    val validUserEmailAddress = it.userEmailAddress?.trim()?.toString() ?: ""

                    // Injection is skipped only when both values are blank. If only one is
                    // present, the other field is set to an empty string.
                    if (validUserName.isNotBlank() || validUserEmailAddress.isNotBlank()) {
                        // escape the values so they stay inside the JavaScript string literals
                        val jsUserName = validUserName.replace("\\", "\\\\").replace("'", "\\'")
                        val jsUserEmailAddress = validUserEmailAddress.replace("\\", "\\\\").replace("'", "\\'")
                        // Fills name, email and emailMatch, with the same address in both email
                        // fields. It focuses each field in turn and leaves focus on the password
                        // field.
                        val mobCorePrefillJS = """
                            javascript:(function mobCorePrefillData() {
                            let mobCoreNameField=document.getElementById('name');
                            mobCoreNameField.value='$jsUserName';
                            mobCoreNameField.focus();
                            
                            let mobCoreEmailField=document.getElementById('email');
                            mobCoreEmailField.value='$jsUserEmailAddress';
                            mobCoreEmailField.focus();
                            
                            let mobCoreEmailMatchField=document.getElementById('emailMatch');
                            mobCoreEmailMatchField.value='$jsUserEmailAddress';
                            mobCoreEmailMatchField.focus();
                            
                            document.getElementById('password').focus();
                            
                            })()
                        """
                        // Loading a javascript: URL runs the script inside the page already shown,
                        // not as a navigation.
                        view.loadUrl(mobCorePrefillJS)
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    fun isCreateAccountWebFlow(): Boolean = this.isCreateAccountWebFlow

    override val isAppDebugBuild: Boolean get() = isAppDebugBuildVar

    /**
     * Keeps the index reported by a fragment in the property declared at the end of the class.
     * That property stays -1 until the first report.
     */
    override fun onCyclicBgImgChanged(currentCyclicBgImgIdx: Int) {
        this.currentCyclicBgImgIdx = currentCyclicBgImgIdx
    }

    /**
     * Stores the prefill data for onWebViewPageFinishedLoading, then goes through terms of use
     * with the CREATE_ACCT flow.
     */
    fun loadCreateAccount(createAccountPrefillData: CreateAccountPrefillData?) {
        this.createAccountPrefillData = createAccountPrefillData
        onClickLoadCreateAccount()
    }

    /**
     * Only an EXCEPTION-type MFA error shows a dialog, with the error message appended; other
     * types are only logged. The finally block always clears currentFragment, so the next resume
     * picks the screen afresh.
     */
    private fun handleContinueAsMFAFlowError(data: Intent) {
        logger.warn("handleContinueAsMFAFlowError")
        try {
            val err = MFAFlowActivity.extractMFAError(data)

            if (err.type == MFAErrorType.EXCEPTION) {
                dismissAlertDialog()

                alertDialog =
                    createAndShowErrorDialog(
                        this,
                        getString(R.string.mobile_auth_title_unable_to_continue),
                        getString(R.string.mobile_auth_msg_sign_in_attempt_failed) + "\nERR: ${err.message}",
                    )
            }
        } finally {
            currentFragment = null
        }
    }

    /**
     * Runs from onActivityResult, which comes before onResume, so the bypass flag is already set
     * when onResume checks it. The current fragment is removed, and a spinner covers the screen
     * until the account update ends.
     */
    private fun handleContinueAsMFAFlowSuccess(data: Intent) {
        bypassOnResumeForContinueAsMFAFlowSuccess = true
        logger.warn("handleContinueAsMFAFlowSuccess")
        currentFragment?.let { frag ->
            supportFragmentManager.findFragmentByTag(frag.toString())?.let { f ->
                supportFragmentManager
                    .beginTransaction()
                    .remove(f)
                    .commit()
                currentFragment = null
            }
        }

        showProgressSpinner()

        // The emitted Byte only signals completion. Every failure inside, including the !! checks,
        // reaches onError.
        Single
            .create<Byte> { emitter ->
                try {
                    account =
                        GarminAcctDeserializer(
                            false,
                            data.getStringExtra("serialized.garmin.account")!!,
                        ).execute()

                    // Continue-as updates an existing system account, so there must be one. A null
                    // here throws and goes to onError.
                    val existingSysAcct = SystemAcctMgr.get(this)!!
                    val accountManager = AccountManager.get(this)

                    SystemAcctMgr.continueAsAccount(
                        this,
                        account!!,
                        existingSysAcct,
                        accountManager,
                    )

                    AuthenticationHelper.onContinueAsSucceeded(
                        existingSysAcct,
                        accountManager,
                        account!!,
                    )

                    emitter.onSuccess(1)
                } catch (e: Exception) {
                    emitter.onError(e)
                }
            }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.from(mainThreadHandler.looper))
            .subscribe(
                object : SingleObserver<Byte> {
                    override fun onSuccess(retVal: Byte) {
                        logger.debug("Examplecorp account updated successfully")
                        // Results that arrive after the activity died are dropped, not applied to
                        // a finished activity.
                        if (isActivityAlive) {
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    }

                    override fun onError(e: Throwable) {
                        logger.error("handleContinueAsMFAFlowSuccess: error updating system account", e)
                        if (isActivityAlive) {
                            Toast
                                .makeText(this@AuthenticationActivity, e.message, Toast.LENGTH_LONG)
                                .show()
                            // Shows the continue-as screen again so the user can retry after the
                            // toast.
                            loadFragment(FragmentType.CONTINUE_AS)
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        rxJavaDisposables.add(d)
                    }
                },
            )
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        intent: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Results are routed by request code. The codes are the companion constants 200, 201 and
        // 202; MFA_FLOW_REQUEST_CODE is used by startMFAFlowForResult.
        when (requestCode) {
            COUNTRY_SELECT_REQUEST_CODE -> {
                if (resultCode == RESULT_OK) {
                    val extraCountryCodeData =
                        intent?.getStringExtra("extra.country.code.data")
                    if (extraCountryCodeData != null) {
                        logger.debug("onActivityResult: country code [$extraCountryCodeData]")
                        // The country is mapped to the geolocation library's environment, and that
                        // is mapped to GarminEnvironment by enum name. valueOf throws if that name
                        // does not exist there.
                        AuthenticationHelper.setPreferredUserEnvironment(
                            GarminEnvironment.valueOf(
                                GeoLocationProperties.getEnvironmentByCountry(extraCountryCodeData).name,
                            ),
                        )
                    } else {
                        logger.warn("onActivityResult: intent extra does not contain 'EXTRA_COUNTRY_CODE_DATA'")
                    }
                }
            }
            LEGAL_GATEWAY_REQUEST_CODE -> logger.debug("onActivityResult: legal gateway")
            MFA_FLOW_REQUEST_CODE -> {
                // RESULT_CANCELED clears currentFragment, and RESULT_OK runs the success path. The
                // literal 1, the value of RESULT_FIRST_USER, is treated as an MFA error. Any other
                // code is ignored.
                when (resultCode) {
                    Activity.RESULT_CANCELED -> {
                        logger.warn("onActivityResult: MFA continue as, user cancelled")
                        currentFragment = null
                    }

                    // A RESULT_OK from the MFA activity must carry its data Intent, because of the
                    // !!.
                    Activity.RESULT_OK -> handleContinueAsMFAFlowSuccess(intent!!)
                    // MFA flow error
                    1 -> handleContinueAsMFAFlowError(intent!!)
                }
            }
        }
    }

    /**
     * The consent fragment is hidden, not removed. A null state cancels the activity. SIGNED_IN
     * finishes with RESULT_OK. Any other state reruns screen selection, but only in default mode;
     * in multi-user mode nothing further happens here.
     */
    override fun onAgreeChinaPrivacyConsent() {
        val fragment =
            supportFragmentManager
                .findFragmentByTag(FragmentType.CHINA_PRIVACY_CONSENT.toString())
        if (fragment != null) {
            supportFragmentManager
                .beginTransaction()
                .hide(fragment)
                .commit()
        }
        val wasConsentedAlready = AuthenticationHelper.onUserConsentedToChinaPrivacy()

        when (wasConsentedAlready) {
            null -> {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
            AccountState.SIGNED_IN -> {
                setResult(Activity.RESULT_OK)
                finish()
            }
            else -> {
                if (AuthenticationHelper.isModeDefault()) {
                    onResumeOnBackgroundThread()
                }
            }
        }
    }

    /**
     * Back handling depends on the screen in currentFragment, not on the fragment back stack.
     */
    override fun onBackPressed() {
        when (currentFragment) {
            FragmentType.WELCOME, FragmentType.CONTINUE_AS -> {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }

            // The sign-in fragment handles back first. If it declines, a direct-to-sign-in or
            // multi-user launch finishes canceled and any other launch returns to WELCOME. If the
            // tagged fragment is not found, the press is ignored.
            FragmentType.SIGN_IN -> {
                (
                    supportFragmentManager
                        .findFragmentByTag(FragmentType.SIGN_IN.toString()) as
                        SignInWebFrag?
                )?.let {
                    if (!it.onBackPressedHandled()) {
                        if (isDirectToSigninTacxApp || AuthenticationHelper.isModeMultiUser()) {
                            setResult(Activity.RESULT_CANCELED)
                            finish()
                        } else {
                            loadFragment(FragmentType.WELCOME)
                        }
                    }
                }
            }

            FragmentType.CREATE_ACCOUNT -> {
                if (AuthenticationHelper.isModeMultiUser()) {
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                } else {
                    loadFragment(FragmentType.WELCOME)
                }
            }

            // The cast is non-null, so a missing TERMS_OF_USE fragment here throws.
            FragmentType.TERMS_OF_USE -> {
                (
                    supportFragmentManager.findFragmentByTag(FragmentType.TERMS_OF_USE.toString()) as
                        TermsOfUseFrag
                ).onBackPressed()
            }

            // On the privacy consent screen the back press is swallowed, so only
            // onAgreeChinaPrivacyConsent leaves it.
            FragmentType.CHINA_PRIVACY_CONSENT -> {
            }

            // With no screen recorded, the platform default applies and the activity is closed.
            null -> super.onBackPressed()
        }
    }

    /**
     * Like onClickLoadCreateAccount and onClickLoadSignIn, it shows terms of use first. The
     * "arg.flow" string matches the name of the Flow value that onTermsOfUseApproval and
     * onTermsOfUseBackPressed later switch on.
     */
    override fun onClickContinue() {
        logger.debug("onClickContinue")
        isCreateAccountWebFlow = false
        val args =
            Bundle(1).apply { putString("arg.flow", "CONTINUE_AS") }
        loadFragment(FragmentType.TERMS_OF_USE, args)
    }

    /**
     * Passes the preferred environment and a landscape flag, the negation of the portrait setting.
     * The chosen country comes back in onActivityResult under COUNTRY_SELECT_REQUEST_CODE.
     */
    override fun onClickLoadCountrySelector() {
        logger.debug("onClickLoadCountrySelector")
        startActivityForResult(
            CountrySettingActivity.buildIntent(
                this,
                AuthenticationHelper.getPreferredUserEnvironment(),
                !AuthenticationHelper.mobileAuthConfig.isScreenOrientationPortrait,
            ),
            COUNTRY_SELECT_REQUEST_CODE,
        )
    }

    override fun onClickLoadCreateAccount() {
        logger.debug("onClickLoadCreateAccount")
        isCreateAccountWebFlow = true
        val args = Bundle(1).apply { putString("arg.flow", "CREATE_ACCT") }
        loadFragment(FragmentType.TERMS_OF_USE, args)
    }

    override fun onClickLoadSignIn() {
        logger.debug("onClickLoadSignIn")
        isCreateAccountWebFlow = false
        val args = Bundle(1).apply { putString("arg.flow", "SIGN_IN") }
        loadFragment(FragmentType.TERMS_OF_USE, args)
    }

    override fun onClickLoadWelcome() {
        logger.debug("onClickLoadWelcome")
        loadFragment(FragmentType.WELCOME)
    }

    override fun onClickSkipSignIn() {
        logger.debug("onClickSkipSignIn")
        // RESULT_FIRST_USER is the value published as RESULT_SKIP_SIGNIN.
        setResult(Activity.RESULT_FIRST_USER)
        finish()
    }

    override fun onClickSocialLoginApp(app: SocialLoginAppItem) {
        logger.debug("onClickSocialLoginApp: ${app.appId}")
        // If no social login adapter is set, the click does nothing. Otherwise the ticket comes
        // back through onSocialLoginComplete.
        AuthenticationHelper
            .socialLoginAdapter
            ?.onClickSocialLoginApp(this, app, ::onSocialLoginComplete)
    }

    override fun onClickSwitchAccounts() {
        logger.debug("onClickSwitchAccounts: calling 'SystemAcctMgr.deleteSystemAccount'...")
        // Only deletes the system account; no screen is loaded from here.
        SystemAcctMgr.deleteSystemAccount(this)
    }

    /**
     * The direct-to-sign-in extra holds the package name that createIntent wrote. The launch goes
     * ahead only if that name is in the allowed set and no system account exists. Otherwise the
     * activity finishes with RESULT_CANCELED during creation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (intent.hasExtra(DIRECT_TO_SIGNIN_TACX_APP)) {
            val callingPackage = intent.getStringExtra(DIRECT_TO_SIGNIN_TACX_APP)
            val allowedCallingCompanies =
                setOf(
                    "tacx.android",
                    "tacx.android.travis",
                    "tacx.android.dev1",
                    "tacx.android.dev2",
                    "tacx.android.staging",
                    "tacx.android.beta",
                    "com.garmin.di.sso.sampleapp.tacxtest",
                )

            if (allowedCallingCompanies.contains(callingPackage)) {
                if (AuthenticationHelper.evaluate(false) ==
                    AccountState.NO_SYSTEM_ACCOUNT
                ) {
                    isDirectToSigninTacxApp = true
                    logger.debug("onCreate: directToSignInTacxApp")
                } else {
                    logger.error(
                        "onCreate: app [$callingPackage] should not have called this Android activity, " +
                            "system account already exists",
                    )
                    setResult(RESULT_CANCELED)
                    finish()
                }
            } else {
                logger.error(
                    "onCreate: app [$callingPackage] not allowed to call 'directToSignInTacxApp'\n" +
                        "allowed -> $allowedCallingCompanies",
                )
                setResult(RESULT_CANCELED)
                finish()
            }
        } else {
            logger.debug("onCreate")
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Only the account-creation subscription is disposed here; the others were already cleared
        // in onStop.
        rxJavaCreateSysAcctDisposable?.let {
            if (!it.isDisposed) it.dispose()
        }
    }

    /**
     * With no network it falls back to WELCOME, or to CONTINUE_AS when an account is known.
     * Online, a URL carrying a ticket starts account creation.
     */
    override fun onLoadWebViewResource(
        view: WebView,
        url: String,
        ssoHost: String,
    ) {
        if (!MobileAuthUtil.isNetworkAvailable(this)) {
            if (account == null) {
                loadFragment(FragmentType.WELCOME)
            } else {
                loadFragment(FragmentType.CONTINUE_AS)
            }
        } else {
            findITServiceTicket(view, url, ssoHost)?.let { createSysAcct(it) }
        }
    }

    override fun onPause() {
        super.onPause()
        logger.debug("onPause")
    }

    /**
     * Acts only in default mode; in multi-user mode resuming changes nothing here.
     */
    override fun onResume() {
        super.onResume()

        if (AuthenticationHelper.isModeDefault()) {
            //
            // Check if CreateSystemAcct succeeded while app was backgrounded
            //
            wasCreateSysAcctSuccessfulWhileAppBackgrounded?.let {
                val msg = if (it) "RESULT_OK" else "RESULT_CANCELED"
                logger.warn("onResume: wasCreateSysAcctSuccessfulWhileAppBackgrounded [$it], sending $msg")
                setResult(
                    if (it) Activity.RESULT_OK else Activity.RESULT_CANCELED,
                )
                finish()
                return
            }

            //
            // Check if handleContinueAsMFAFlowSuccess() was called
            //
            if (bypassOnResumeForContinueAsMFAFlowSuccess) return

            // Reached only when no MFA success is pending, since that case returns just above.
            logger.debug("onResume")
            // Only the first resume of a direct-to-sign-in launch opens SIGN_IN directly, skipping
            // terms of use. Later resumes take the normal selection path.
            if (isDirectToSigninTacxApp && isFirstOnResume) {
                isFirstOnResume = false
                loadFragment(FragmentType.SIGN_IN)
            } else {
                onResumeOnBackgroundThread()
            }
        }
    }

    /**
     * Leaves a terms, sign-in or create-account screen in place so a resume does not replace a
     * flow in progress. Otherwise, on the IO dispatcher, the first match is chosen: pending
     * consent, then an active account, then a stored country, then a location lookup. loadFragment
     * hides the spinner.
     */
    private fun onResumeOnBackgroundThread() {
        when (currentFragment) {
            FragmentType.TERMS_OF_USE, FragmentType.SIGN_IN, FragmentType.CREATE_ACCOUNT -> return
            else -> { }
        }

        showProgressSpinner()

        onResumeJob = CoroutineScope(Dispatchers.IO).launch {
            logger.debug("onResume")
            if (AuthenticationHelper.isPendingChinaPrivacyConsent()) {
                loadFragment(FragmentType.CHINA_PRIVACY_CONSENT)
                return@launch // exit coroutine
            }

            // account is written from the IO thread here, and later read on the main thread.
            account = AuthenticationHelper.getActiveAccount()
            if (account != null) {
                loadFragment(FragmentType.CONTINUE_AS)
                return@launch // exit coroutine
            }

            if (GeoLocationProperties.getCountry(this@AuthenticationActivity, null) != null) {
                loadFragment(FragmentType.WELCOME)
                return@launch // exit coroutine
            }

            logger.debug("onResume: calling 'locateMe'...")
            val httpUserAgent = AuthenticationHelper.httpUserAgent
            // After locateMe, GeoLocationProperties.isChina decides the environment, CHINA if true
            // and PROD otherwise. That environment becomes the preferred one before WELCOME is
            // shown.
            locateMe(this@AuthenticationActivity, httpUserAgent)

            val isChina = GeoLocationProperties.isChina(this@AuthenticationActivity)
            val env = if (!isChina) GarminEnvironment.PROD else GarminEnvironment.CHINA

            logger.debug("locateMe: env -> ${env.name}")
            AuthenticationHelper.setPreferredUserEnvironment(env)
            // Only this last branch checks isActivityAlive, because locateMe may take long enough
            // for the activity to go away.
            if (isActivityAlive) loadFragment(FragmentType.WELCOME)
        }
    }

    override fun onStop() {
        super.onStop()
        logger.debug("onStop")
        // Drops the continue-as and MFA subscriptions, but not the account-creation one, which is
        // tracked separately.
        rxJavaDisposables.clear()
        bypassOnResumeForContinueAsMFAFlowSuccess = false
        onResumeJob?.cancel("activity onStop called")
        onResumeJob = null
        dismissAlertDialog()
    }

    /**
     * SIGN_IN and CREATE_ACCT open their web screens. CONTINUE_AS checks the account on the IO
     * scheduler and requires account to be non-null. It either starts MFA or finishes with
     * RESULT_OK.
     */
    override fun onTermsOfUseApproval(flow: TermsOfUseFrag.Companion.Flow) {
        logger.debug("onTermsOfUseApproval: flow ${flow.name}")
        when (flow) {
            TermsOfUseFrag.Companion.Flow.SIGN_IN -> loadFragment(FragmentType.SIGN_IN)
            TermsOfUseFrag.Companion.Flow.CREATE_ACCT -> loadFragment(FragmentType.CREATE_ACCOUNT)
            TermsOfUseFrag.Companion.Flow.CONTINUE_AS -> {
                val handler = ContinueAsHandler(this, account!!, AuthenticationHelper.mobileAuthConfig)

                handler
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : SingleObserver<UserRequiredToMFA> {
                        override fun onSuccess(value: UserRequiredToMFA) {
                            if (value.booleanValue) {
                                if (isActivityAlive) {
                                    logger.warn("CONTINUE_AS reports user must MFA")

                                    // When MFA is required, the serialized account must be
                                    // present, because of the !!. It is handed to the MFA
                                    // activity, and the result returns through onActivityResult.
                                    startMFAFlowForResult(value.environment, value.garminAccountSerialized!!)
                                } else {
                                    logger.warn("CONTINUE_AS reports user must MFA, activity dead, unable to launch MFA flow")
                                }
                            } else {
                                logger.debug("CONTINUE_AS complete")
                                if (isActivityAlive) {
                                    setResult(Activity.RESULT_OK)
                                    finish()
                                }
                            }
                        }

                        override fun onError(e: Throwable) {
                            logger.warn("CONTINUE_AS failure")

                            // A rate-limited error finishes with RESULT_RATE_LIMITED. Any other
                            // error goes to handleCertificateException with two callbacks: one
                            // finishes canceled, the other shows the continue-as failure dialog.
                            if (MobileAuthUtil.isRateLimitedException(e)) {
                                finishWithResultRateLimited()
                            } else {
                                handleCertificateException(
                                    e,
                                    {
                                        setResult(Activity.RESULT_CANCELED)
                                        finish()
                                    },
                                    { informUserContinueAsFailed() },
                                )
                            }
                        }

                        override fun onSubscribe(d: Disposable) {
                            rxJavaDisposables.add(d)
                        }
                    })
            }
        }
    }

    /**
     * In default mode, leaving terms for sign-in or create-account goes to WELCOME; in multi-user
     * mode it cancels. Continue-as always returns to CONTINUE_AS.
     */
    override fun onTermsOfUseBackPressed(flow: TermsOfUseFrag.Companion.Flow) {
        logger.debug("onTermsOfUseBackPressed: flow ${flow.name}")
        when (flow) {
            TermsOfUseFrag.Companion.Flow.SIGN_IN, TermsOfUseFrag.Companion.Flow.CREATE_ACCT -> {
                if (AuthenticationHelper.isModeMultiUser()) {
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                } else {
                    loadFragment(FragmentType.WELCOME)
                }
            }
            TermsOfUseFrag.Companion.Flow.CONTINUE_AS -> loadFragment(FragmentType.CONTINUE_AS)
        }
    }

    private fun finishWithResultRateLimited() {
        // postAtFrontOfQueue runs this ahead of other pending main-thread work. The caller
        // receives RESULT_RATE_LIMITED, which is RESULT_FIRST_USER + 1, or 2.
        mainThreadHandler.postAtFrontOfQueue {
            dismissAlertDialog()
            setResult(RESULT_RATE_LIMITED)
            finish()
        }
    }

    private fun dismissAlertDialog() {
        alertDialog?.let { it.dismiss() }
    }

    fun findITServiceTicket(
        view: WebView,
        url: String,
        ssoHost: String,
    ): ITServiceTicket? {
        if (url.contains(ssoHost) && url.contains("ticket=")) {
            try {
                // Loading stops and a local loading page is shown, so the page that received the
                // ticket is not rendered further.
                view.stopLoading()
                view.loadUrl("file:///android_asset/loading.html")

                logger.debug("ticket found")

                // Splits on the literal "?ticket=", with the ? escaped for the regex, and trailing
                // empty parts are dropped. A URL ending in "?ticket=", or one with "&ticket=",
                // leaves a single part. Index 1 then throws, and the method returns null.
                val ticketExtract =
                    url
                        .split(Regex("\\?ticket="))
                        .dropLastWhile { s -> s.isEmpty() }
                        .toTypedArray()

                return ITServiceTicket(ticketExtract[0], ticketExtract[1])
            } catch (e: Exception) {
                logger.error("onLoadWebViewResource", e)
            }
        }
        return null
    }

    /**
     * On completion it finishes with RESULT_OK if the activity is alive, or records true for
     * onResume. An error whose message contains either marker string starts the environment
     * switch. Every other error goes to handleCreateSystemAcctFailure.
     */
    private fun createSysAcct(ticket: ITServiceTicket) {
        CreateSysAcctHandler(this, ticket, isCreateAccountWebFlow)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                object : CompletableObserver {
                    override fun onSubscribe(d: Disposable) {
                        // The subscription is kept outside rxJavaDisposables, so creation survives
                        // onStop and only onDestroy disposes it.
                        rxJavaCreateSysAcctDisposable = d
                    }

                    override fun onComplete() {
                        if (isActivityAlive) {
                            setResult(RESULT_OK)
                            finish()
                        } else {
                            wasCreateSysAcctSuccessfulWhileAppBackgrounded = true
                        }
                    }

                    override fun onError(t: Throwable) {
                        t.message?.let { message ->
                            if (message.contains("originDataCenter=CN")) {
                                handleTicketXChangeEnvironmentSwitch()
                                return
                            } else if (message.contains("waitingMigrated")) {
                                handleTicketXChangeEnvironmentSwitch()
                                return
                            }
                        }

                        handleCreateSystemAcctFailure(t)
                    }
                },
            )
    }

    /**
     * If the activity is alive, it shows a dialog whose action switches environment and country.
     * Otherwise it records false, so the next onResume finishes with RESULT_CANCELED.
     */
    fun handleTicketXChangeEnvironmentSwitch() {
        if (isActivityAlive) {
            logger.debug("handleTicketXChangeEnvironmentSwitch")
            mainThreadHandler.postAtFrontOfQueue {
                dismissAlertDialog() // make sure dialog is not showing

                alertDialog =
                    createAndShowErrorDialog(
                        this,
                        getString(R.string.title_invalid_domain),
                        getString(R.string.invalid_sign_in_waiting_migration_msg),
                    ) { switchEnvironmentAndCountry() }
            }
        } else {
            wasCreateSysAcctSuccessfulWhileAppBackgrounded = false
        }
    }

    /**
     * A null error goes back to WELCOME. A rate-limited error finishes with RESULT_RATE_LIMITED.
     * Any other error shows its message, or an empty one, and the dialog's action returns to
     * WELCOME. When the activity is not alive, false is recorded for onResume.
     */
    fun handleCreateSystemAcctFailure(e: Throwable?) {
        if (isActivityAlive) {
            if (e == null) {
                loadFragment(FragmentType.WELCOME)
            } else if (MobileAuthUtil.isRateLimitedException(e)) {
                finishWithResultRateLimited()
            } else {
                mainThreadHandler.postAtFrontOfQueue {
                    dismissAlertDialog() // make sure dialog is not showing

                    alertDialog =
                        createAndShowErrorDialog(
                            this,
                            getString(R.string.mobile_auth_title_unable_to_continue),
                            e.message ?: "",
                        ) { loadFragment(FragmentType.WELCOME) }
                }
            }
        } else {
            wasCreateSysAcctSuccessfulWhileAppBackgrounded = false
        }
    }

    /**
     * The dialog's action deletes the system account, posted ahead of other main-thread work.
     */
    private fun informUserContinueAsFailed() {
        logger.debug("informUserContinueAsFailed")
        dismissAlertDialog() // make sure dialog is not showing

        alertDialog =
            createAndShowErrorDialog(
                this,
                getString(R.string.mobile_auth_title_unable_to_continue),
                getString(R.string.mobile_auth_msg_unable_to_continue),
            ) { mainThreadHandler.postAtFrontOfQueue { SystemAcctMgr.deleteSystemAccount(this) } }
    }

    /**
     * A null or empty ticket is ignored. Otherwise the service URL is built from the preferred
     * environment's SSO host plus "/sso/embed", the same shape findITServiceTicket extracts from a
     * web sign-in.
     */
    private fun onSocialLoginComplete(ticket: String?) {
        logger.debug("onSocialLoginComplete: $ticket")
        if (!ticket.isNullOrEmpty()) {
            val hostSSO = AuthenticationHelper.getPreferredUserEnvironment().hostSSO
            val ticketOj = ITServiceTicket("$hostSSO/sso/embed", ticket)
            try {
                createSysAcct(ticketOj)
            } catch (e: Exception) {
                logger.error("onSocialLoginComplete", e)
            }
        }
    }

    private fun startMFAFlowForResult(
        environment: GarminEnvironment,
        garminAccountSerialized: String,
    ) {
        MFAFlowActivity.startForResultContinueAsFlow(
            this,
            MFA_FLOW_REQUEST_CODE,
            environment,
            garminAccountSerialized,
        )
    }

    /**
     * Runs on the UI thread, so the IO coroutine in onResumeOnBackgroundThread can call it
     * directly. Each call builds a new fragment, tags it with the type name, records the type,
     * sets FLAG_SECURE only for the two web screens and hides the spinner.
     */
    fun loadFragment(
        type: FragmentType,
        args: Bundle? = null,
    ) {
        runOnUiThread {
            try {
                val fragment: Fragment? =
                    when (type) {
                        FragmentType.WELCOME -> WelcomeFrag()

                        FragmentType.CONTINUE_AS -> ContinueAsFrag()

                        FragmentType.CREATE_ACCOUNT -> {
                            // Without a WebView package it shows a blocking dialog whose OK runs
                            // onBackPressed. No fragment is loaded, and currentFragment keeps its
                            // old value.
                            WebViewPackages
                                .getWebViewPackageInfo(this) ?.let { CreateAcctWebFrag() }
                                ?: run {
                                    AlertDialog
                                        .Builder(this)
                                        .setCancelable(false)
                                        .setTitle(R.string.mobile_auth_title_unable_to_continue)
                                        .setMessage(R.string.mobile_auth_msg_unable_to_proceed_browser_not_available)
                                        .setPositiveButton(
                                            R.string.lbl_ok,
                                        ) { _, _ ->
                                            onBackPressed()
                                        }.show()
                                    null // return null so frag transaction does not occur
                                }
                        }

                        FragmentType.SIGN_IN -> {
                            WebViewPackages
                                .getWebViewPackageInfo(this) ?.let { SignInWebFrag() }
                                ?: run {
                                    AlertDialog
                                        .Builder(this)
                                        .setCancelable(false)
                                        .setTitle(R.string.mobile_auth_title_unable_to_continue)
                                        .setMessage(R.string.mobile_auth_msg_unable_to_proceed_browser_not_available)
                                        .setPositiveButton(
                                            R.string.lbl_ok,
                                        ) { _, _ ->
                                            onBackPressed()
                                        }.show()
                                    null // return null so frag transaction does not occur
                                }
                        }

                        FragmentType.TERMS_OF_USE -> TermsOfUseFrag()

                        FragmentType.CHINA_PRIVACY_CONSENT -> ChinaPrivacyConsentFrag()
                    }

                // This early return still runs the finally block, so the spinner is hidden even
                // when no fragment is loaded.
                if (fragment == null) return@runOnUiThread
                if (args != null) fragment.arguments = args

                loadMobileAuthFragment(fragment, type.toString())

                // Set only after the transaction, so back handling and onResume see the screen
                // actually shown.
                currentFragment = type

                when (type) {
                    FragmentType.CREATE_ACCOUNT, FragmentType.SIGN_IN -> {
                        // prevent screen capture while the sign-in / create-account WebView is showing
                        window.setFlags(
                            WindowManager.LayoutParams.FLAG_SECURE,
                            WindowManager.LayoutParams.FLAG_SECURE,
                        )
                    }
                    else -> window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
                }
            } finally {
                hideProgressSpinner()
            }
        }
    }

    /**
     * PROD becomes CHINA with country "CN". CHINA or CHINA_TEST becomes PROD with country "US".
     * Any other environment is left as is, and WELCOME is always reloaded.
     */
    private fun switchEnvironmentAndCountry() {
        val env = AuthenticationHelper.getPreferredUserEnvironment()

        when {
            env == GarminEnvironment.PROD -> {
                AuthenticationHelper.setPreferredUserEnvironment(GarminEnvironment.CHINA)
                GeoLocationProperties.setCountry(this, Locale.CHINA.country)
            }
            env == GarminEnvironment.CHINA || env == GarminEnvironment.CHINA_TEST -> {
                AuthenticationHelper.setPreferredUserEnvironment(GarminEnvironment.PROD)
                GeoLocationProperties.setCountry(this, Locale.US.country)
            }
        }

        loadFragment(FragmentType.WELCOME)
    }

    companion object {
        private const val DIRECT_TO_SIGNIN_TACX_APP = "direct.to.signin.tacx.app"
        private const val COUNTRY_SELECT_REQUEST_CODE = 200
        private const val MFA_FLOW_REQUEST_CODE = 202
        /**
         * With RESULT_FIRST_USER at 1, RESULT_SKIP_SIGNIN is 1 and RESULT_RATE_LIMITED is 2. Both
         * are distinct from RESULT_OK (-1) and RESULT_CANCELED (0).
         */
        const val RESULT_RATE_LIMITED = Activity.RESULT_FIRST_USER + 1
        const val RESULT_SKIP_SIGNIN = Activity.RESULT_FIRST_USER
        const val LEGAL_GATEWAY_REQUEST_CODE = 201

        /**
         * The portrait setting chooses this class or the landscape subclass. The direct-to-sign-in
         * extra carries the launching activity's package name, which onCreate checks against its
         * allowed set.
         */
        private fun createIntent(
            activity: Activity,
            isAppDebugBuild: Boolean,
            directToSignInTacxApp: Boolean = false,
        ): Intent {
            val targetActivity =
                if (AuthenticationHelper.mobileAuthConfig.isScreenOrientationPortrait) {
                    AuthenticationActivity::class.java
                } else {
                    AuthenticationActivityLandscape::class.java
                }

            return Intent(activity, targetActivity).apply {
                putExtra("is.app.debug.build", isAppDebugBuild)
                if (directToSignInTacxApp) putExtra(DIRECT_TO_SIGNIN_TACX_APP, activity.packageName)
            }
        }

        @JvmStatic
        fun buildIntent(
            activity: Activity,
            isAppDebugBuild: Boolean,
        ): Intent = createIntent(activity, isAppDebugBuild)

        /**
         * Opens sign-in straight away, but onCreate cancels the launch unless the caller's package
         * is allowed and no system account exists.
         */
        @JvmStatic
        fun directToSignInTacxApp(
            activity: Activity,
            requestCode: Int,
            isAppDebugBuild: Boolean,
        ) {
            activity.startActivityForResult(
                createIntent(activity, isAppDebugBuild, directToSignInTacxApp = true),
                requestCode,
            )
        }

        /**
         * The normal launch; the outcome arrives in the caller's onActivityResult with the given
         * request code.
         */
        @JvmStatic
        fun startForResult(
            activity: Activity,
            requestCode: Int,
            isAppDebugBuild: Boolean,
        ) {
            activity.startActivityForResult(
                createIntent(activity, isAppDebugBuild),
                requestCode,
            )
        }
    }

    /**
     * -1 until a fragment reports an index through onCyclicBgImgChanged.
     */
    override var currentCyclicBgImgIdx: Int = -1
    /**
     * Cleared by the first onResume of a direct-to-sign-in launch, so SIGN_IN is loaded directly
     * only once.
     */
    private var isFirstOnResume = true
}
