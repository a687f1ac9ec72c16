/*
 * Runs a multi-factor sign-in for a Garmin account in three steps and returns the outcome to the
 * calling activity. onCreate reads the intent extras, then checks the network and picks the
 * account on an IO coroutine, and posts requestLoginToken to the main thread. requestLoginToken
 * shows STEP_1 while an RxJava request fetches a login token. On success it shows STEP_2, the web
 * fragment where the user completes MFA. When a loaded page carries a ticket,
 * exchangeTicketForTokens shows STEP_3 and exchanges the ticket through the grantor-specific
 * exchanger on a coroutine. State set in onCreate (environment, account, auto login URI,
 * continue-as mode) and the login token are shared by later steps, and every ending goes through
 * sendResultToCaller.
 */
package com.garmin.android.library.mobileauth.ui.mfa

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import com.garmin.android.library.mobileauth.AuthenticationHelper
import com.garmin.android.library.mobileauth.MobileAuthUtil
import com.garmin.android.library.mobileauth.biz.GarminAcctDeserializer
import com.garmin.android.library.mobileauth.biz.SystemAcctMgr
import com.garmin.android.library.mobileauth.http.di.DIOAuth2TicketExchanger
import com.garmin.android.library.mobileauth.http.gc.GCOAuth1TicketExchanger
import com.garmin.android.library.mobileauth.http.it.ITAuth2UsingTicketRequest
import com.garmin.android.library.mobileauth.http.it.ITLoginTokenRequest
import com.garmin.android.library.mobileauth.model.Credentials
import com.garmin.android.library.mobileauth.model.GarminAccount
import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.android.library.mobileauth.model.ITAuth2Response
import com.garmin.android.library.mobileauth.model.ITLoginToken
import com.garmin.android.library.mobileauth.model.ITServiceTicket
import com.garmin.android.library.mobileauth.model.OAuthTokenGrantor
import com.garmin.android.library.mobileauth.ui.AbstractBaseActivity
import com.garmin.android.library.mobileauth.ui.mfa.MFAFlowActivity.Companion.ExecutionStep
import com.garmin.android.library.mobileauth.ui.mfa.MFAFlowActivity.Companion.FragmentType
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.slf4j.Logger
import io.reactivex.SingleObserver
import java.net.HttpURLConnection
import java.net.URI
import io.reactivex.disposables.Disposable

/**
 * Provides the visual and logic interfaces to the MFA flow.
 *
 * Usage via Activity's 'startForResult()' (i.e. depending on this for results):
 *
 * ```
 * // User must be previously signed-in.
 *
 * private fun privateStartMultiFactorAuthentication(account: GarminAccount) {
 *     val intent = MFAFlowActivity.buildIntent(this, account)
 *     startActivityForResult(intent, ACTIVITY_REQ_CODE_MFA)
 * }
 *
 * override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
 *     super.onActivityResult(requestCode, resultCode, data)
 *     when (requestCode) {
 *         ACTIVITY_REQ_CODE_MFA -> {
 *             when (resultCode) {
 *                 Activity.RESULT_OK -> {
 *                     // Ticket has been obtained and tokens were exchanged (successfully). The result holds
 *                     // an 'MFA Token' for future usage (if required). Token value obtained like this:
 *                     val token = MFAFlowActivity.extractMFAToken(data!!)
 *                 }
 *                 Activity.RESULT_CANCELED -> {
 *                     // User cancelled the flow (i.e. pressed 'back' button)
 *                 }
 *                 RESULT_ERROR -> {
 *                     // Error: extract error details with:
 *                     val error = MFAFlowActivity.extractMFAError(data!!)
 *                 }
 *             }
 *         }
 *     }
 * }
 * ```
 *
 * Usage with an 'Auto Login URI' (in addition to the example above):
 *
 * ```
 * private fun privateStartMultiFactorAuthentication(account: GarminAccount) {
 *     val intent = MFAFlowActivity.buildAutoLoginURIIntent(this, account, autoLoginURI)
 *     startActivityForResult(intent, ACTIVITY_REQ_CODE_MFA)
 * }
 *
 * override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
 *     super.onActivityResult(requestCode, resultCode, data)
 *     when (requestCode) {
 *         ACTIVITY_REQ_CODE_MFA -> {
 *             when (resultCode) {
 *                 Activity.RESULT_OK -> {
 *                     val token = MFAFlowActivity.extractMFAToken(data!!) // token data obj. for further usage
 *                     val autoLogin = MFAFlowActivity.extractAutoLoginURI(data) // generated auto login URI (or 'null')
 *                 }
 *                 Activity.RESULT_CANCELED -> {
 *                     // User cancelled the MFA flow
 *                 }
 *                 RESULT_ERROR -> {
 *                     // Error: extract error details with:
 *                     val error = MFAFlowActivity.extractMFAError(data!!)
 *                 }
 *             }
 *         }
 *     }
 * }
 * ```
 *
 * ---
 * **Signed-in user sessions**
 * > Without a serialized account, a signed-in user is required (see 'AuthenticationHelper.isUserSignedIn(false)')
 * and the active account is used. For an auto login URI its OAuth2 DI credentials must be set.
 *
 * **Continue-as sessions**
 * > With a serialized account (see [INTENT_EXTRA_SERIALIZED_GARMIN_ACCOUNT]) the account is read via the
 * [GarminAcctDeserializer] and returned serialized in the result.
 *
 */
open class MFAFlowActivity : AbstractBaseActivity(), MFAFragmentListener {

    /* ----------------------------------- PUBLIC ----------------------------------- */

    companion object {

        /**
         * Each constant's name is also the tag under which its fragment is loaded, which is how
         * onBackPressed finds the web fragment with FragmentType.WEB.name.
         */
        enum class FragmentType {
            NO_USER_INTERACTION,
            WEB
        }

        /**
         * STEP_1 covers the login token request, STEP_2 the interactive web page and STEP_3 the
         * ticket exchange; invokeExecutionStep builds the fragment from the step's associated
         * type.
         */
        enum class ExecutionStep(val associatedFragmentType : FragmentType) {
            STEP_1(FragmentType.NO_USER_INTERACTION),
            STEP_2(FragmentType.WEB),
            STEP_3(FragmentType.NO_USER_INTERACTION)
        }

        /**
         * This extra (i.e. URI) can be used to trigger the MFA flow to use the supplied URI via. an Auto Login link.
         */
        const val INTENT_EXTRA_AUTO_LOGIN_URI = "service.uri"

        /**
         * String
         *
         * This extra must be supplied in order for the MFA flow to be able to negotiate tokens.
         */
        const val INTENT_EXTRA_ENVIRONMENT_ENUM_NAME = "environment.enum.name"

        /**
         * Boolean
         *
         * This extra is optional. If supplied will request the user to permanently save the MFA Token for future usages in login flows.
         */
        const val INTENT_EXTRA_PERMANENT_MFA = "permanent.mfa"


        /**
         * Always passes permanentMFA as false and no auto login URI; in this class it is only
         * reached through startForResultContinueAsFlow.
         */
        @Suppress("SameParameterValue")
        private fun privateStartForResult(
            activity: Activity,
            activityReqCode: Int,
            environment: GarminEnvironment,
            serializedGarminAccount: String? = null
        ) {

            activity.startActivityForResult(
                createIntent(activity, environment, serializedGarminAccount, false, null),
                activityReqCode
            )
        }

        /**
         * When supplied, the MFA flow continues with this serialized account instead of the signed-in one.
         */
        const val INTENT_EXTRA_SERIALIZED_GARMIN_ACCOUNT = "serialized.garmin.account"

        /**
         * Starts the MFA flow for the given serialized account, i.e. to continue using the same pre-authenticated session.
         */
        internal fun startForResultContinueAsFlow(
            activity: Activity,
            activityReqCode: Int,
            environment: GarminEnvironment,
            serializedGarminAccount: String
        ) {

            privateStartForResult(activity, activityReqCode, environment, serializedGarminAccount)
        }

        /**
         * Creates the [Intent] for the MFA flow according to the given parameters.
         *
         * @see buildAutoLoginURIIntent
         */
        fun buildIntent(activity: Activity, garminAccount: GarminAccount, permanentMFA: Boolean = false): Intent =
            createIntent(activity, garminAccount.environment, permanentMFA = permanentMFA)

        /**
         * Creates the [Intent] for the MFA flow according to the given parameters.
         *
         * @see buildIntent
         */
        fun buildAutoLoginURIIntent(activity: Activity, garminAccount: GarminAccount, autoLoginURI: URI): Intent =
            createIntent(activity, garminAccount.environment, permanentMFA = false, autoLoginURI = autoLoginURI)

        /**
         * The environment travels as its enum name so onCreate can rebuild it with valueOf, and
         * the URI travels as a string.
         */
        private fun createIntent(
            activity: Activity,
            environment: GarminEnvironment,
            serializedGarminAccount: String? = null,
            permanentMFA: Boolean,
            autoLoginURI: URI? = null
        ): Intent {

            val intent = Intent(activity, MFAFlowActivity::class.java)

            intent.putExtra(INTENT_EXTRA_ENVIRONMENT_ENUM_NAME, environment.name)
            // Added only when non-null, because onCreate switches into continue-as mode on the
            // mere presence of this key.
            serializedGarminAccount?.let { intent.putExtra(INTENT_EXTRA_SERIALIZED_GARMIN_ACCOUNT, it) }
            intent.putExtra(INTENT_EXTRA_PERMANENT_MFA, permanentMFA)
            autoLoginURI?.let { intent.putExtra(INTENT_EXTRA_AUTO_LOGIN_URI, it.toString()) }

            return intent
        }

        /**
         * Returns the generated auto login URI (or otherwise 'null').
         */
        @JvmStatic
        fun extractAutoLoginURI(onActivityResultData: Intent): String? =
            onActivityResultData.getStringExtra(INTENT_EXTRA_AUTO_LOGIN_URI_VAL)

        /**
         * Returns the data object with details of error occurred during the MFA flow.
         */
        @JvmStatic
        fun extractMFAError(onActivityResultData: Intent): MFAError =
            onActivityResultData.getParcelableExtra<MFAError>(INTENT_EXTRA_MFA_ERROR)!!

        /**
         * Returns the MFA Token value to be used in future iterations of MFA sign-in flows.
         */
        @JvmStatic
        fun extractMFAToken(onActivityResultData: Intent): String =
            onActivityResultData.getStringExtra(INTENT_EXTRA_MFA_TOKEN_VAL)!!

        /**
         * Activity.RESULT_FIRST_USER is 1, so this code is distinct from RESULT_OK (-1) and
         * RESULT_CANCELED (0).
         */
        const val RESULT_ERROR = Activity.RESULT_FIRST_USER

        /**
         * Holds the MFAError parcelable, which is set only on RESULT_ERROR results;
         * extractMFAError asserts it with !!, so it must not be called for other result codes.
         */
        private const val INTENT_EXTRA_MFA_ERROR = "mfa.error"

        @JvmStatic
        private val LOGGER = MobileAuthUtil.getMALogger("MFA#FlowActivity")

        /**
         * Matched as a substring of finished page URLs in onWebViewPageFinishedLoading, where it
         * triggers the forced soft keyboard.
         */
        const val URL_PART_ENTER_MFA_CODE = "/loginEnterMfaCode"

        /* ----------------------------------- PRIVATE ----------------------------------- */

        private const val INTENT_EXTRA_AUTO_LOGIN_URI_VAL = "auto.login.uri.val"

        /**
         * Set only by sendResultOkToCaller, so extractMFAToken's !! holds only for RESULT_OK data.
         */
        private const val INTENT_EXTRA_MFA_TOKEN_VAL = "mfa.token.val"
    }

    /**
     * Starts at -1 and is updated whenever the fragment reports a new index through
     * onCyclicBgImgChanged.
     */
    override var currentCyclicBgImgIdx = -1

    /**
     * Left empty because this flow takes no action on that consent callback.
     */
    override fun onAgreeChinaPrivacyConsent() {}

    /**
     * Back behaviour depends on the visible step: null (nothing loaded yet) and STEP_1 cancel,
     * STEP_2 defers to the web fragment, STEP_3 ignores back so a running token exchange is not
     * abandoned.
     */
    override fun onBackPressed() {

        when (currentExecutionStep) {
            null -> sendResultCancelledToCaller()
            ExecutionStep.STEP_1 -> sendResultCancelledToCaller()
            ExecutionStep.STEP_2 -> {
                // The web fragment may consume 'back' itself; nothing is done without it
                val hasBackAction = supportFragmentManager.findFragmentByTag(FragmentType.WEB.name)?.let {
                    (it as MFAWebFrag).onBackPressedHandled()
                } ?: true
                // The web fragment returned false, meaning it had no page to go back to, so the
                // whole flow is cancelled.
                if (!hasBackAction) {
                    sendResultCancelledToCaller()
                }
            }
            ExecutionStep.STEP_3 -> {}
        }
    }

    /* -- LIFECYCLE-IMPL: ------------------------------ */

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        LOGGER.debug("onCreate")

        intent.extras?.let {

            // The environment extra is mandatory: a missing value throws on !!, and an unknown
            // name makes valueOf throw IllegalArgumentException.
            val environmentName = it.getString(INTENT_EXTRA_ENVIRONMENT_ENUM_NAME)!!
            environment = GarminEnvironment.valueOf(environmentName)

            // Optional
            permanentMFA = it.getBoolean(INTENT_EXTRA_PERMANENT_MFA, false)
            // Only the key's presence is checked here; the serialized value itself is read later
            // inside the coroutine.
            isContinueAsSignInFlow = it.containsKey(INTENT_EXTRA_SERIALIZED_GARMIN_ACCOUNT)

            if (it.containsKey(INTENT_EXTRA_AUTO_LOGIN_URI)) {

                val st = it.getString(INTENT_EXTRA_AUTO_LOGIN_URI)
                // The java.net.URI constructor throws if the stored string is not a valid URI,
                // which aborts onCreate.
                autoLoginURI = URI(st)
            }

            // FLAG_SECURE keeps the window out of screenshots and shows it blank in the
            // recent-apps list while MFA data is on screen.
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )

            // Network checks, account deserialization and account lookup run on the IO dispatcher;
            // UI work is posted back to the main thread at the end.
            coroutineScope.launch {

                val appContext = applicationContext

                if (!MobileAuthUtil.isNetworkAvailable(appContext)) {

                    sendResultErrorToCaller(errorType = MFAErrorType.NO_NETWORK_CONNECTION)
                    return@launch
                }

                // Stays true except in continue-as mode, where the account comes from the
                // serialized extra instead of the signed-in session.
                var fetchActiveAccount = true

                if (isContinueAsSignInFlow) {

                    val serialized = it.getString(INTENT_EXTRA_SERIALIZED_GARMIN_ACCOUNT)!!

                    localGarminAccount = GarminAcctDeserializer(
                        false,
                        serialized
                    ).execute()

                    fetchActiveAccount = false

                } else if (!AuthenticationHelper.isUserSignedIn(false)) {

                    sendResultErrorToCaller(errorType = MFAErrorType.NO_USER_SIGNED_IN)
                    return@launch

                }

                if (fetchActiveAccount) {

                    // The !! relies on the isUserSignedIn check above having passed for
                    // non-continue-as flows.
                    localGarminAccount = AuthenticationHelper.getActiveAccount()!!

                    // An auto login URI requires the active account to hold OAuth2 DI credentials,
                    // otherwise an error result is sent.
                    if (autoLoginURI != null) {

                        localGarminAccount.let { account ->

                            if (account.credentials!!.oAuth2DIData == null) {

                                sendResultErrorToCaller(errorType = MFAErrorType.NO_IT_OAUTH2_CREDENTIALS)
                            }
                        }
                    }
                }

                // The coroutine can finish after the activity has closed, so nothing is posted
                // then; posting is needed because requestLoginToken loads fragments, which must
                // happen on the main thread.
                if (isActivityAlive) {

                    mainThreadHandler.post {
                        requestLoginToken()
                    }
                }
            }

        } ?: throw RuntimeException("MFAFlowActivity must be called with either 'buildIntent' or 'buildAutoLoginURIIntent'")
    }

    override fun onPause() {
        super.onPause()
        LOGGER.debug("onPause")
    }

    override fun onResume() {
        super.onResume()
        LOGGER.debug("onResume")

        // The first resume is skipped because onCreate's coroutine already checks the network;
        // later resumes, for example after returning from background, re-check it and end the flow
        // when offline.
        if (isFirstOnResume) {
            isFirstOnResume = false
        } else if (!MobileAuthUtil.isNetworkAvailable(applicationContext)) {
            sendResultErrorToCaller(errorType = MFAErrorType.NO_NETWORK_CONNECTION)
        }
    }

    override fun onStop() {
        super.onStop()
        LOGGER.debug("onStop")
        // clear() disposes the pending login-token request so its callbacks no longer run, while
        // the composite stays usable for new subscriptions.
        rxJavaDisposables.clear()
    }

    /**
     * Only a loss of connection ends the flow; regaining it does nothing.
     */
    fun onNetworkConnectionChanged(isConnected: Boolean) {

        if (!isConnected) {
            sendResultErrorToCaller(errorType = MFAErrorType.NO_NETWORK_CONNECTION)
        }
    }

    /* ----------------------------------- PRIVATE ----------------------------------- */

    private val coroutineScope = CoroutineScope(Dispatchers.IO + CoroutineName("MFAFlowActivity"))

    /**
     * Null until the first invokeExecutionStep call; onBackPressed reads it to decide how back is
     * handled.
     */
    private var currentExecutionStep: ExecutionStep? = null

    /**
     * Set once in onCreate from the intent extra and used by every exchanger and by auto login URI
     * generation.
     */
    lateinit var environment: GarminEnvironment

    /**
     * Assigned in onCreate's coroutine before requestLoginToken is posted; continue-as exchanges
     * mutate it and serialize it into the OK result.
     */
    private lateinit var localGarminAccount: GarminAccount

    /**
     * When non-null, the login token request is built for IT auto login and each exchanger tries
     * to generate a URI from it.
     */
    private var autoLoginURI: URI? = null

    /**
     * Lets onResume tell the launch resume apart from later ones.
     */
    private var isFirstOnResume = true

    /**
     * True when the serialized account extra was supplied. Exchangers then update the in-memory
     * account and return it instead of writing to SystemAcctMgr.
     */
    private var isContinueAsSignInFlow: Boolean = false

    /**
     * Filled when the login token request succeeds. Its logintoken and service feed the web
     * fragment, service builds the service ticket, and grantor picks the exchanger, so it must be
     * set before STEP_2 or STEP_3.
     */
    private var loginTokenObj: ITLoginToken? = null

    /**
     * Read from the optional extra and handed to the web fragment when STEP_2 is shown.
     */
    private var permanentMFA = false

    /**
     * Collects RxJava subscriptions so onStop can cancel them together.
     */
    private var rxJavaDisposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * Shows STEP_3 first so the user sees the non-interactive fragment while one of the three
     * exchangers runs in the background.
     */
    private fun exchangeTicketForTokens(serviceTicketVal: String) {

        LOGGER.debug("exchangeTicketForTokens")

        invokeExecutionStep(ExecutionStep.STEP_3)

        // The `when` covers all three grantor values; each branch launches its own coroutine and
        // returns immediately.
        when (loginTokenObj!!.grantor) {

            OAuthTokenGrantor.OAUTH2_IT ->
                xChangeTicketIT(serviceTicketVal)
            OAuthTokenGrantor.OAUTH1_CONNECT ->
                xChangeTicketGC(serviceTicketVal)
            OAuthTokenGrantor.OAUTH2_DI ->
                xChangeTicketDI(serviceTicketVal)
        }
    }

    /**
     * Combines the account's customerGUID and the activity's environment with the supplied tokens;
     * it may return null, in which case no URI is put into the result.
     */
    private suspend fun generateAutoLoginURI(
        autoLoginURI: URI,
        accessToken: String,
        mfaToken: String
    ): URI? {

        return AuthenticationHelper.generateITAutoLoginURI(
            localGarminAccount.customerGUID,
            accessToken,
            environment,
            autoLoginURI,
            mfaToken
        )
    }

    /**
     * The fragment is loaded under its type name as tag, and the step is recorded only after
     * loading.
     */
    private fun invokeExecutionStep(executionStep: ExecutionStep) {

        val fragment = when (executionStep.associatedFragmentType) {
            FragmentType.NO_USER_INTERACTION ->
                MFANoUserInteractionFrag()
            // Needs loginTokenObj, so STEP_2 can only be shown after the login token request has
            // succeeded.
            FragmentType.WEB ->
                MFAWebFrag.createInstance(loginTokenObj!!.logintoken, loginTokenObj!!.service, permanentMFA)
        }

        loadMobileAuthFragment(fragment, executionStep.associatedFragmentType.name)
        currentExecutionStep = executionStep
    }

    /**
     * Only writes the message and the URL to the debug log.
     */
    private fun logWithCookies(msg: String, url: String) {

        LOGGER.debug("$msg: $url")
    }

    /**
     * Must run on the main thread because it loads the STEP_1 fragment. Whichever of the three
     * credential tokens the account holds is sent, with null for the missing ones.
     */
    private fun requestLoginToken() {

        try {
            invokeExecutionStep(ExecutionStep.STEP_1)

            hideProgressSpinner()

            val account = localGarminAccount

            // subscribeOn runs the request on the IO scheduler, and observeOn delivers callbacks
            // on the main handler's looper, where fragments can be replaced.
            ITLoginTokenRequest(
                account.environment,
                localGarminAccount.customerGUID,
                localGarminAccount.credentials!!.oAuth2ITData?.accessToken,
                localGarminAccount.credentials!!.oAuth2DIData?.accessToken,
                localGarminAccount.credentials!!.oAuth1ConnectData?.userToken,
                isServiceURLForITAutoLogin = autoLoginURI != null
            )
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.from(mainThreadHandler.looper))
                .subscribe(object : SingleObserver<Any> {

                    // Registering the subscription lets onStop cancel the request.
                    override fun onSubscribe(d: Disposable) {

                        rxJavaDisposables.add(d)
                    }

                    override fun onSuccess(obj: Any) {

                        // Results arriving after the activity has closed are dropped.
                        if (isActivityAlive) {

                            loginTokenObj = obj as ITLoginToken
                            useITLoginToken()
                        }
                    }

                    override fun onError(ex: Throwable) {

                        // A failed request ends the flow with an EXCEPTION error whose message
                        // starts with "requestLoginToken".
                        sendResultErrorToCaller(
                            "requestLoginToken",
                            MFAErrorType.EXCEPTION,
                            ex.message
                        )
                    }
                })

        } catch (ex: Exception) {

            // Catches synchronous failures while building the request, such as the credentials !!
            // on an account without credentials.
            sendResultErrorToCaller("requestLoginToken", MFAErrorType.EXCEPTION, ex.message)
        }
    }

    /**
     * Cancellation carries no result data.
     */
    private fun sendResultCancelledToCaller() {

        LOGGER.warn("sendResultCancelledToCaller")
        sendResultToCaller(Activity.RESULT_CANCELED)
    }

    /**
     * Example: context "xChangeTicketDI" with message "timeout" gives "xChangeTicketDI\ntimeout".
     * A null or blank message leaves just the context, which is empty for the network and sign-in
     * checks that pass only errorType.
     */
    private fun sendResultErrorToCaller(
        context: String = "",
        errorType: MFAErrorType,
        message: String? = null
    ) {

        LOGGER.warn("sendResultErrorToCaller: " + errorType.name)

        val errorMessage = if (message.isNullOrBlank()) context else "$context\n$message"

        sendResultToCaller(
            RESULT_ERROR,
            Intent().putExtra(
                INTENT_EXTRA_MFA_ERROR,
                MFAError(errorType, errorMessage)
            )
        )
    }

    /**
     * Continue-as results also carry the re-serialized account with its updated tokens; the auto
     * login URI extra is added only when one was generated and passed in.
     */
    private fun sendResultOkToCaller(mfaToken: String, isContinueFlow: Boolean = false, autoLoginURI: URI? = null) {

        LOGGER.debug("sendResultOkToCaller")

        with(Intent()) {

            putExtra(INTENT_EXTRA_MFA_TOKEN_VAL, mfaToken)

            if (isContinueFlow) {

                val gcAcct = localGarminAccount.serialize()
                putExtra(INTENT_EXTRA_SERIALIZED_GARMIN_ACCOUNT, gcAcct.toString())
            }

            autoLoginURI?.let {
                putExtra(INTENT_EXTRA_AUTO_LOGIN_URI_VAL, it.toString())
            }
            sendResultToCaller(Activity.RESULT_OK, this)
        }
    }

    /**
     * May be called from IO coroutines; the actual work goes through the main handler and is
     * skipped once the activity is no longer alive.
     */
    private fun sendResultToCaller(resultCode: Int, resultExtra: Intent? = null) {

        if (isActivityAlive) {

            // Ensures ALL pending ops get evicted beforehand

            with(mainThreadHandler) {

                // Dropping every pending message and callback keeps queued work, such as a posted
                // requestLoginToken, from running after the result is set. If this is called twice
                // before the post runs, the later result replaces the earlier one.
                removeCallbacksAndMessages(null)

                // Posting at the front makes setResult and finish run before anything else already
                // queued.
                postAtFrontOfQueue {
                    setResult(resultCode, resultExtra)
                    finish()
                }
            }
        }
    }

    private fun useITLoginToken() {

        // Re-checks liveness and the token, because the STEP_2 web fragment needs loginTokenObj.
        if (isActivityAlive && loginTokenObj != null) {

            invokeExecutionStep(ExecutionStep.STEP_2)

            // The MFA web flow is triggered inside 'MFAWebFrag'
        }
    }

    /**
     * Runs on the IO dispatcher. It builds a service ticket from the login token's service,
     * exchanges it through DIOAuth2TicketExchanger, and then either updates the continue-as
     * account or stores the tokens in SystemAcctMgr.
     */
    private fun xChangeTicketDI(serviceTicketVal: String) {

        (coroutineScope).launch {

            try {

                LOGGER.debug("exchangeTicketDI")

                val serviceTicket = ITServiceTicket(loginTokenObj!!.service, serviceTicketVal)
                // A missing DI client throws on !!, which the catch below turns into an EXCEPTION
                // result.
                val oAuth2DIClient = AuthenticationHelper.mobileAuthConfig.getOAuth2DIClient(environment)!!
                val oAuth2DIResp =
                    DIOAuth2TicketExchanger(environment, serviceTicket, oAuth2DIClient)
                        .execute()

                // A URI is generated only when both an auto login URI was supplied and the
                // response contains an MFA token value.
                val uri = autoLoginURI?.let {

                    oAuth2DIResp.mfaTokenData?.tokenVal?.let { mfaTokenVal ->

                        generateAutoLoginURI(it, oAuth2DIResp.oAuth2DIData.accessToken, mfaTokenVal)

                    }
                }

                // In continue-as mode the system account is not touched; the new DI data and MFA
                // token go into the in-memory account, creating Credentials if it had none.
                if (isContinueAsSignInFlow) {

                    val account = localGarminAccount
                    account.mfaTokenData = oAuth2DIResp.mfaTokenData

                    if (account.credentials != null) {
                        account.credentials!!.oAuth2DIData = oAuth2DIResp.oAuth2DIData
                    } else {
                        account.credentials = Credentials(oAuth2DIData = oAuth2DIResp.oAuth2DIData)
                    }

                    // A response without an MFA token value throws here and ends as an error
                    // result rather than OK.
                    sendResultOkToCaller(oAuth2DIResp.mfaTokenData!!.tokenVal!!, true)
                } else {

                    LOGGER.debug("updating sys acct...")

                    val appCtx = applicationContext

                    // Both the DI OAuth2 data and the MFA token data are written to the system
                    // account before reporting success.
                    SystemAcctMgr.updateAccount(appCtx, oAuth2DIResp.oAuth2DIData)
                    SystemAcctMgr.updateAccount(appCtx, oAuth2DIResp.mfaTokenData)

                    sendResultOkToCaller(oAuth2DIResp.mfaTokenData!!.tokenVal!!, false, uri)
                }

            } catch (e: Exception) {

                LOGGER.error("xChangeTicketDI", e)

                sendResultErrorToCaller("xChangeTicketDI", MFAErrorType.EXCEPTION, e.message)
            }
        }
    }

    /**
     * Same shape as xChangeTicketDI, but it uses an OAuth1 Connect consumer, and the OAuth1 user
     * token stands in as the access token for auto login URI generation.
     */
    private fun xChangeTicketGC(serviceTicketVal: String) {

        (coroutineScope).launch {

            try {

                LOGGER.debug("exchangeTicketGC")

                // A missing consumer throws an explicit exception naming the environment, reported
                // as an EXCEPTION error.
                val conConnectClient = AuthenticationHelper.mobileAuthConfig.getOAuth1ConnectConsumer(environment)
                ?: throw Exception("no OAuth1 connect consumer for $environment")

                val serviceTicket = ITServiceTicket(loginTokenObj!!.service, serviceTicketVal)

                // blockingGet waits on the coroutine's IO thread for the Rx exchange, so errors
                // surface in the catch below.
                val oAuth1ConnectMFARespObj =
                    GCOAuth1TicketExchanger(environment, serviceTicket, conConnectClient)
                        .perform().blockingGet()

                val uri = autoLoginURI?.let {

                    oAuth1ConnectMFARespObj.mfaTokenData?.tokenVal?.let { mfaTokenVal ->

                        generateAutoLoginURI(it, oAuth1ConnectMFARespObj.oAuth1ConnectData.userToken, mfaTokenVal)

                    }
                }

                if (isContinueAsSignInFlow) {

                    val account = localGarminAccount
                    account.mfaTokenData = oAuth1ConnectMFARespObj.mfaTokenData

                    if (account.credentials != null) {
                        account.credentials!!.oAuth1ConnectData = oAuth1ConnectMFARespObj.oAuth1ConnectData
                    } else {
                        account.credentials = Credentials(oAuth1ConnectMFARespObj.oAuth1ConnectData)
                    }

                    sendResultOkToCaller(oAuth1ConnectMFARespObj.mfaTokenData!!.tokenVal!!, true)
                } else {

                    LOGGER.debug("updating sys acct...")

                    // Here the whole response is passed to SystemAcctMgr in a single call, unlike
                    // the DI and IT paths.
                    SystemAcctMgr.updateAccount(applicationContext, oAuth1ConnectMFARespObj, true)

                    sendResultOkToCaller(oAuth1ConnectMFARespObj.mfaTokenData!!.tokenVal!!, false, uri)
                }

            } catch (e: Exception) {

                LOGGER.error("xChangeTicketGC", e)

                sendResultErrorToCaller("xChangeTicketGC", MFAErrorType.EXCEPTION, e.message)
            }
        }
    }

    /**
     * Validates the IT response in order: HTTP 200, then non-null MFA token data, then isValid().
     * Each failure throws with the response code. Example: code 401 with no error text yields the
     * message "xChangeTicketIT\nresponse 401: ".
     */
    private fun xChangeTicketIT(serviceTicketVal: String) {

        (coroutineScope).launch {

            try {

                LOGGER.debug("xChangeTicketIT")

                // A missing IT client ID throws on !! and ends as an EXCEPTION error.
                val clientID = AuthenticationHelper.mobileAuthConfig.oAuth2ITClientID!!

                val serviceTicket = ITServiceTicket(loginTokenObj!!.service, serviceTicketVal)

                val respObj =
                    ITAuth2UsingTicketRequest(environment, clientID, serviceTicket).blockingGet() as ITAuth2Response

                if (respObj.httpResponseCode == HttpURLConnection.HTTP_OK) {

                    if (respObj.mfaTokenData != null) {

                        if (respObj.mfaTokenData!!.isValid()) {

                            val mfaTokenVal = respObj.mfaTokenData!!.tokenVal!!
                            val accessToken = respObj.oAuth2ITData!!.accessToken

                            // Only generated when an auto login URI was supplied

                            val uri = autoLoginURI?.let {
                                generateAutoLoginURI(it, accessToken, mfaTokenVal)
                            }

                            // Continue-as handling mirrors the DI path, but stores OAuth2 IT data
                            // in the in-memory account.
                            if (isContinueAsSignInFlow) {

                                val account = localGarminAccount
                                account.mfaTokenData = respObj.mfaTokenData

                                if (account.credentials != null) {
                                    account.credentials!!.oAuth2ITData = respObj.oAuth2ITData!!
                                } else {
                                    account.credentials = Credentials(oAuth2ITData = respObj.oAuth2ITData!!)
                                }

                                sendResultOkToCaller(mfaTokenVal, true)

                            } else {

                                LOGGER.debug("updating sys acct...")

                                val appCtx = applicationContext

                                // Writes the IT OAuth2 data and the MFA token data to the system
                                // account before reporting success with any generated URI.
                                SystemAcctMgr.updateAccount(appCtx, respObj.oAuth2ITData!!)
                                SystemAcctMgr.updateAccount(appCtx, respObj.mfaTokenData!!)

                                sendResultOkToCaller(mfaTokenVal, false, uri)
                            }

                        } else {
                            throw Exception("response ${respObj.httpResponseCode}: invalid -> ${respObj.mfaTokenData}")
                        }
                    } else {
                        throw Exception("response ${respObj.httpResponseCode}: null 'mfaTokenData' obj")
                    }
                } else {
                    throw Exception("response ${respObj.httpResponseCode}: ${respObj.error ?: ""}")
                }
            } catch (e: Exception) {

                LOGGER.error("xChangeTicketIT", e)

                sendResultErrorToCaller("xChangeTicketIT", MFAErrorType.EXCEPTION, e.message)
            }
        }
    }

    /* -- MFAFragmentListener: -------------------------- */

    override fun onCyclicBgImgChanged(idx: Int) {

        // Stores the index in the overridden property.
        currentCyclicBgImgIdx = idx
    }

    /**
     * Only logs the URL; no resource is blocked or altered.
     */
    override fun onLoadWebViewResource(view: WebView, url: String, ssoHost: String) {

        logWithCookies("onLoadWebViewResource", url)
    }

    override fun onWebViewPageFinishedLoading(view: WebView, url: String, ssoHost: String) {

        // Hides the spinner shown by onWebViewPageStartedLoading.
        hideProgressSpinner()

        logWithCookies("onWebViewPageFinishedLoading", url)

        if (!url.contains(ssoHost)) {
            // URLs fora do host de SSO são ignoradas.
            return
        }

        // On the MFA code page the soft keyboard is forced open for the web view.
        if (url.contains(URL_PART_ENTER_MFA_CODE)) {

            (getSystemService(INPUT_METHOD_SERVICE,) as InputMethodManager).showSoftInput(
                view,
                InputMethodManager.SHOW_FORCED
            )

        } else if (url.contains("ticket=")) {

            // The ticket page is replaced by a local loading page, and history and cache are
            // cleared so the ticket URL cannot be revisited. Example: a URL ending in ?ticket=XYZ
            // yields "XYZ".
            try {
                view.stopLoading()
                view.loadUrl("file:///android_asset/loading.html")
                view.clearHistory()
                view.clearCache(true)

                val uri = Uri.parse(url)
                // A URL that contains "ticket=" without a "ticket" parameter throws here; the
                // catch only logs it, so the flow stays on the current page.
                val serviceTicketVal = uri.getQueryParameter("ticket")!!

                exchangeTicketForTokens(serviceTicketVal)

            } catch (e: Exception) {

                LOGGER.error("onWebViewPageFinishedLoading: $url", e)
            }
        }
    }

    /**
     * Every page start shows the spinner, which the matching finish callback hides again.
     */
    override fun onWebViewPageStartedLoading(view: WebView, url: String, ssoHost: String) {

        showProgressSpinner()
        logWithCookies("onWebViewPageStartedLoading", url)
    }
}
