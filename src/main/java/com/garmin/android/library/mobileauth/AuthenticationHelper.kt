/*
 * Single shared entry point that an app sets up once and then asks for sign-in state, the
 * preferred environment and OAuth credentials. Either initialize or initializeMultiUserMode must
 * run first, because initializeCommon fills appContext, the user agents and theMobileAuthConfig,
 * and the lazy properties and most methods read them and throw if they are missing. The mode field
 * splits the API. Many methods throw unless it is DEFAULT. The credential getters branch on it,
 * using the active system account in DEFAULT and a caller-supplied account in MULTI_USER.
 * Credential calls move to Dispatchers.IO or refuse the main thread, block on the biz task
 * objects, and in DEFAULT mode share one in-flight request through ControlledRunner.
 */
package com.garmin.android.library.mobileauth

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.OnAccountsUpdateListener
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.garmin.android.lib.networking.authentication.IAuthenticationHelper
import com.garmin.android.lib.networking.core.buildShortUserAgent
import com.garmin.android.lib.networking.core.buildUserAgent
import com.garmin.android.library.mobileauth.biz.GetOAuth2DICredentials
import com.garmin.android.library.mobileauth.biz.GetOAuth2ITCredentials
import com.garmin.android.library.mobileauth.biz.MFAManager
import com.garmin.android.library.mobileauth.biz.MobileAuthRateLimitMgr
import com.garmin.android.library.mobileauth.biz.MobileAuthSharedPrefsMgr
import com.garmin.android.library.mobileauth.biz.RefreshOAuth2DICredentials
import com.garmin.android.library.mobileauth.biz.RefreshOAuth2ITCredentials
import com.garmin.android.library.mobileauth.biz.SystemAcctMgr
import com.garmin.android.library.mobileauth.exception.IllegalAccountStateException
import com.garmin.android.library.mobileauth.exception.NoMFATokenException
import com.garmin.android.library.mobileauth.exception.NoNetworkException
import com.garmin.android.library.mobileauth.exception.RateLimitException
import com.garmin.android.library.mobileauth.http.gc.GCOAuth1UserTokenValidator
import com.garmin.android.library.mobileauth.model.ConnectMigrationDTO
import com.garmin.android.library.mobileauth.model.CredentialType
import com.garmin.android.library.mobileauth.model.CredentialUpdateDelegate
import com.garmin.android.library.mobileauth.model.Credentials
import com.garmin.android.library.mobileauth.model.GarminAccount
import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.android.library.mobileauth.model.MFAAutoLoginType
import com.garmin.android.library.mobileauth.model.MFALoginInfo
import com.garmin.android.library.mobileauth.model.MobileAuthConfig
import com.garmin.android.library.mobileauth.model.OAuth1ConnectConsumerConfig
import com.garmin.android.library.mobileauth.model.OAuth1ConnectCredentialsResponse
import com.garmin.android.library.mobileauth.model.OAuth1ConnectData
import com.garmin.android.library.mobileauth.model.OAuth2DIClientConfig
import com.garmin.android.library.mobileauth.model.OAuth2DICredentialsResponse
import com.garmin.android.library.mobileauth.model.OAuth2ITCredentialsResponse
import com.garmin.android.library.mobileauth.model.PrivacyConsentType
import com.garmin.android.library.mobileauth.model.RateLimitData
import com.garmin.android.library.mobileauth.model.ShareLogsActor
import com.garmin.android.library.mobileauth.ui.ContinueAsFrag
import com.garmin.android.library.mobileauth.ui.DeleteAccountActivity
import com.garmin.android.library.mobileauth.ui.MobileAuthCyclicBgCapableFrag
import com.garmin.android.library.mobileauth.ui.WelcomeFrag
import com.garmin.android.library.mobileauth.ui.social.SocialLoginAdapter
import com.garmin.android.library.mobileauth.util.firstNotNull
import com.garmin.util.coroutines.ControlledRunner
import java.net.URI
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.slf4j.Logger

/**
 * The public API of the library.
 *
 * To access the [AuthenticationHelper] API, use the following syntax:
 * ```
 * AuthenticationHelper.methodName
 * ```
 */
@SuppressLint("StaticFieldLeak")
object AuthenticationHelper : IAuthenticationHelper {

    // ----- ENUMS -------------------------------------------------------------------------------

    /** What Type of Account state do we find ourselves in. */
    enum class AccountState {
        /** the Android system does not have a Garmin account */
        NO_SYSTEM_ACCOUNT,

        /** the user is signed in */
        SIGNED_IN,

        /** a Garmin system account exists, but the user is not signed in */
        SIGNED_OUT,

        /** shared prefs still hold a signed-in [GarminAccount] while the user is no longer signed in; [signOut] is triggered */
        TRANSITIONING
    }

    /** When [EventCallback.onUserSignedIn] is called this enum will be used to provide more details about how the user got signed in */
    enum class UserSignInType {
        /** account migrated from Garmin Connect via [migrateAccount] */
        ACCT_MIGRATION_GC,

        /** user consented to continue as currently signed-in user */
        CONTINUE_AS_EXISTING,

        /** user signed in through the IT web sign-in */
        IT_WEB_SIGN_IN,

        /** user created an account through the IT web flow */
        IT_WEB_CREATE_ACCT,

        /** user signing-in by choosing a social media login */
        SOCIAL_WECHAT,

        /** user signing-in by choosing a social media login */
        SOCIAL_QQ
    }

    /**
     * Chosen by the initializer. httpUserAgentLibraryName is passed to buildUserAgent in
     * initializeCommon, so MULTI_USER produces a user agent carrying "mobile-auth-multi-user"
     * instead of "mobile-auth".
     */
    enum class Mode(val httpUserAgentLibraryName: String) {
        DEFAULT(httpUserAgentLibraryName = "mobile-auth"),
        MULTI_USER(httpUserAgentLibraryName = "mobile-auth-multi-user")
    }

    // ----- INTERFACES --------------------------------------------------------------------------

    interface EventCallback {
        /**
         * Called synchronously on the caller's thread from setPreferredUserEnvironment, just
         * before the sign-out it triggers is launched.
         */
        fun onEnvChanged(newEnv: GarminEnvironment)
        /**
         * Invoked with ShareLogsActor.USER on the caller's thread after a long click on the
         * welcome or continue-as fragment. Any Exception it throws is swallowed so that the
         * remaining listeners still run.
         */
        fun onShareLogs(actor: ShareLogsActor)
        /**
         * Called after the consent has been persisted. An Exception thrown here is caught and
         * ignored, so one failing listener never blocks the others.
         */
        fun onUserConsentedToChinaPrivacy() {
            /* defaulting to NO-OP to avoid forcing library consumers to implement it */
        }

        /**
         * Always delivered through a Handler posted to the main looper, so it runs after the
         * triggering call has already returned.
         */
        fun onUserSignedIn(account: GarminAccount, signInType: UserSignInType)

        /**
         * Runs on the thread that calls removeAccountFromSharedPrefsAndNotifyListeners. The
         * account is whatever shared prefs held, so it can be null when none was stored.
         */
        fun onUserSignedOut(account: GarminAccount?)
    }

    // ----- STATE -------------------------------------------------------------------------------

    private const val LOG_TAG = "AuthenticationHelper"

    /**
     * Filled by initializeCommon from buildShortUserAgent. It is read once through the lazy
     * httpShortUserAgent.
     */
    internal var theHttpShortUserAgent: String? = null

    /**
     * Set by initializeCommon to the application context of the Context passed in, so the
     * singleton never holds an Activity. Reading it before initialization throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var appContext: Context
        private set

    /**
     * Becomes true only at the end of either initializer. initializeCommon checks it to reject a
     * second initialization in any mode.
     */
    override var isInitialized = false
        private set

    /**
     * Written once by initializeCommon. Code that reads mobileAuthConfig instead gets a non-null
     * view of it.
     */
    internal var theMobileAuthConfig: MobileAuthConfig? = null

    /**
     * Set only by initializeMultiUserMode. It is read only by onDeleteGarminAccountScheduled in
     * MULTI_USER mode.
     */
    private var multiUserEventCallbackForApp: MultiUserEventCallback? = null

    /**
     * Library-side counterpart of multiUserEventCallbackForApp. When an account deletion is
     * scheduled, it is notified before the app-side callback.
     */
    private var multiUserEventCallbackForLib: MultiUserEventCallback? = null

    /**
     * Stored by initializeCommon. It stays null when the initializer was not given an adapter.
     */
    var socialLoginAdapter: SocialLoginAdapter? = null
        private set

    /**
     * Set only by initialize, so it stays null in MULTI_USER mode. It is handed to every
     * Get/Refresh credential task that runOAuth2DI and runOAuth2IT build.
     */
    internal var credentialUpdateDelegate: CredentialUpdateDelegate? = null

    internal var theHttpUserAgent: String? = null

    /**
     * Shared with other library classes because it is internal. All error paths in this object log
     * through it before throwing.
     */
    internal val LOGGER: Logger = MobileAuthUtil.getMALogger(LOG_TAG)

    /**
     * SupervisorJob keeps a failing launched block, such as a sign-out, from cancelling the scope
     * or its sibling coroutines. Dispatchers.IO keeps that work off the main thread.
     */
    private val coroutineScope =
        CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineName(LOG_TAG))

    /**
     * Plain ArrayList that registerEventListener keeps free of duplicates. It is iterated both on
     * calling threads and inside runnables posted to the main looper.
     */
    private val eventListeners: ArrayList<AuthenticationHelper.EventCallback> = ArrayList(2)

    /**
     * Lazy wrapper over theMobileAuthConfig. Touching it before initializeCommon throws a
     * NullPointerException, and because that throw is not cached, a later access after
     * initialization succeeds.
     */
    val mobileAuthConfig: MobileAuthConfig by lazy {
        theMobileAuthConfig!!
    }

    // library user-agent for logging/requests
    val httpUserAgent: String by lazy { theHttpUserAgent!! }

    /**
     * Same lazy pattern as mobileAuthConfig, backed by theHttpShortUserAgent.
     */
    val httpShortUserAgent: String by lazy { theHttpShortUserAgent!! }

    /**
     * Starts as DEFAULT and only initializeMultiUserMode switches it.
     * throwIfModeRestrictionViolated compares against it, and the credential methods branch on it.
     */
    internal var mode = Mode.DEFAULT

    /**
     * Joins concurrent refreshOAuth2DICredentials calls in DEFAULT mode into one
     * refreshOAuth2DICredentialsBlock run. MULTI_USER refreshes bypass it.
     */
    private val controlledRunnerRefreshOAuth2DICredentials by lazy { ControlledRunner<OAuth2DICredentialsResponse>() }

    /**
     * Joins concurrent DEFAULT-mode getOAuth2DICredentials calls into one
     * getOAuth2DICredentialsBlock run. The single result, or its exception, is shared by every
     * joined caller.
     */
    private val controlledRunnerGetOAuth2DICredentials by lazy { ControlledRunner<OAuth2DICredentialsResponse>() }

    /**
     * Utilizing [ControlledRunner] to join multiple competing running [getOAuth1ConnectCredentials]
     * calls into one api network call request-response, if a call to [getOAuth1ConnectCredentials]
     * is still running, the awaiting of its result will be shared between callers that arrive
     * later while the same earlier call is still running.
     */
    private val controlledRunnerGetOAuth1GCCredentials by lazy {
        ControlledRunner<OAuth1ConnectCredentialsResponse>()
    }

    /**
     * Utilizing [ControlledRunner] to join multiple competing running [isOAuth1ConnectCredentialValid]
     * calls into one api network call request-response, if a call to [isOAuth1ConnectCredentialValid]
     * is still running, the awaiting of its result will be shared between callers that arrive
     * later while the same earlier call is still running.
     */
    internal val controlledRunnerIsOAuth1ConnectCredentialValid by lazy { ControlledRunner<Boolean>() }

    /**
     * Registered with AccountManager by addSysAcctUpdateListener and called on the main looper.
     * Only the first account that SystemAcctMgr.isGARMIN accepts is judged: for accounts [other,
     * A, B] with A matching, B is never looked at. If isAccountTransition holds for A, signOut
     * runs; otherwise nothing happens.
     */
    private val sysAcctUpdateListener = OnAccountsUpdateListener { accounts ->
        for (account in accounts) {
            // The first matching account decides the outcome and then returns, whatever that
            // account's transition result is.
            if (SystemAcctMgr.isGARMIN(account)) {
                if (SystemAcctMgr.isAccountTransition(appContext,
                        account,
                        mobileAuthConfig
                    )
                ) {
                    LOGGER.debug("sysAcctUpdateListener -> account transition true, calling 'signOut'...")
                    signOut()
                } else {
                    LOGGER.debug("sysAcctUpdateListener -> account transition false, nothing to do")
                }
                return@OnAccountsUpdateListener
            }
        }

        // Reached only when no account in the updated list matched, meaning the system account is
        // gone.
        LOGGER.debug("sysAcctUpdateListener -> no GARMIN system account available, calling 'signOut'...")
        signOut()
    }

    // ----- PUBLIC API --------------------------------------------------------------------------

    override suspend fun safeGetOAuth2DICredentials(): String = safeGetOAuth2DICredentials(null)

    /**
     * Java-callable and interface form without an account. In MULTI_USER mode, runOAuth2IT rejects
     * the null account.
     */
    override suspend fun safeGetOAuth2ITToken(): String = safeGetOAuth2ITToken(null)

    /**
     * Generate an auto-login URI for Garmin's IT services that leads to [service].
     *
     * [mfaRequirement] decides whether the MFA token stored on this device is submitted:
     * [MFAAutoLoginType.SKIP] never, [MFAAutoLoginType.USE_IF_ENABLED] only if MFA is globally enabled
     * for the active account, [MFAAutoLoginType.MANDATORY] always. A required but missing token
     * results in a [NoMFATokenException].
     */
    suspend fun generateITAutoLoginURI(
        service: URI,
        mfaRequirement: MFAAutoLoginType = MFAAutoLoginType.SKIP,
    ): URI {
        // The mode check runs before the network check, so in MULTI_USER mode a RuntimeException
        // wins over NoNetworkException.
        throwIfModeRestrictionViolated("generateITAutoLoginURI(service: URI)", Mode.DEFAULT)

        // Network availability is checked on the calling thread before any IO work starts.
        throwIfNoNetwork()

        // running the task on the IO dispatcher instead of the main thread
        return withContext(Dispatchers.IO) {
            generateITAutoLoginURIBlock(mfaRequirement, service)
        }
    }

    /**
     * Validates the current OAuth1 Connect credentials, leverages [ControlledRunner], multiple in-flight requests are joined.
     */
    suspend fun isOAuth1ConnectCredentialValid(): Boolean {
        throwIfModeRestrictionViolated("isOAuth1ConnectCredentialValid", Mode.DEFAULT)

        return withContext(Dispatchers.IO) {
            // A caller that arrives while another validation is still running receives that run's
            // Boolean instead of starting its own request.
            controlledRunnerIsOAuth1ConnectCredentialValid.joinPreviousOrRun {
                isOAuth1ConnectCredentialValidBlock()
            }
        }
    }

    /**
     * The String result comes from safeGetOAuth2TokenBlock. The lambda only supplies the OAuth2DI
     * response it works on, and getOAuth2DICredentials decides between DEFAULT and MULTI_USER
     * behaviour.
     */
    @JvmStatic
    suspend fun safeGetOAuth2DICredentials(multiUserAuthGarminAccount: GarminAccount?): String =
        safeGetOAuth2Token("safeGetOAuth2DICredentials", CredentialType.OAUTH2_DI) {
            getOAuth2DICredentials(multiUserAuthGarminAccount)
        }

    /**
     * Same wrapper as the DI variant, but the lambda calls runOAuth2IT directly. That skips the
     * main-thread, configuration and rate-limit checks of getOAuth2ITCredentials.
     */
    @JvmStatic
    suspend fun safeGetOAuth2ITToken(multiUserAuthGarminAccount: GarminAccount?): String =
        safeGetOAuth2Token("safeGetOAuth2ITToken", CredentialType.OAUTH2_IT) {
            runOAuth2IT("safeGetOAuth2ITToken",
                isActionRefresh = false,
                multiUserAuthGarminAccount = multiUserAuthGarminAccount)
        }

    /**
     * Validates the passed [OAuth1ConnectData] via [GCOAuth1UserTokenValidator].
     */
    internal fun isOAuth1ConnectCredentialValid(
        env: GarminEnvironment,
        oAuth1ConnectData: OAuth1ConnectData,
    ): Boolean {
        throwIfModeRestrictionViolated("isOAuth1ConnectCredentialValid", Mode.DEFAULT)

        // blockingGet holds the calling thread until the HTTP call completes. An error from the
        // call is logged in doOnError and then surfaces from blockingGet.
        val response = GCOAuth1UserTokenValidator.create(
            env,
            oAuth1ConnectData,
            mobileAuthConfig,
        ).perform().doOnError { throwable ->
            LOGGER.error("isOAuth1ConnectCredentialValid: error while doing OAuth1 http call", throwable)
        }.blockingGet()

        // Result table. A 200 response whose body has exists, accessToken or authorized set to
        // false gives false. A 200 response with no body gives true. A 401 gives false. Any other
        // code, such as 500, gives true. The flags are checked in that order, so only the first
        // false one is logged.
        if (response.responseCode == 200) {
            response.jsonStr?.let {
                // JSONObject.getBoolean throws JSONException when a key is absent or not boolean,
                // so a 200 body missing "exists" escapes this method as an exception.
                val responseJson = JSONObject(it)
                val mismatch: String? = when {
                    !responseJson.getBoolean("exists") -> "exists: false"
                    !responseJson.getBoolean("accessToken") -> "accessToken: false"
                    !responseJson.getBoolean("authorized") -> "authorized: false"
                    else -> null // Everything is fine
                }

                if (mismatch != null) {
                    LOGGER.warn("isOAuth1ConnectCredentialValid: $mismatch")
                    return false
                }
            }
        } else if (response.responseCode == 401) {
            // authentication or credentials failure
            return false
        }

        return true
    }

    /**
     * Overload with caller-supplied token values. It has no mode restriction or sign-in check and
     * uses only the arguments given, so it works in either mode.
     */
    suspend fun generateITAutoLoginURI(
        customerGUID: String,
        oAuth2ITAccessToken: String,
        environment: GarminEnvironment,
        service: URI,
        mfaToken: String? = null,
    ): URI {
        // Fails fast with NoNetworkException before switching to the IO dispatcher.
        throwIfNoNetwork()

        return withContext(Dispatchers.IO) {
            generateITAutoLoginURIWithTokenBlock(
                customerGUID = customerGUID,
                oAuth2ITAccessToken = oAuth2ITAccessToken,
                mfaToken = mfaToken,
                service = service,
                environment = environment,
            )
        }
    }

    /**
     * boiler-plate wrapper code used internally by both [safeGetOAuth2DICredentials] and [safeGetOAuth2ITToken]
     */
    private suspend fun <CredentialsResponse> safeGetOAuth2Token(
        funcName: String,
        type: CredentialType,
        runOAuth2: suspend () -> CredentialsResponse,
    ): String {
        // Every safe* token call runs its block on Dispatchers.IO here, so callers may suspend
        // from the main thread.
        return withContext(Dispatchers.IO) {
            safeGetOAuth2TokenBlock(funcName, type, runOAuth2)
        }
    }

    /**
     * Registers [sysAcctUpdateListener] and returns whether orphaned credentials were found and signed out.
     */
    private fun addSysAcctUpdateListener(): Boolean {
        // The return value is the orphan-check result. A Throwable from that check gives false,
        // and the finally block registers the listener either way, running after the return value
        // has been computed.
        throwIfModeRestrictionViolated("addSysAcctUpdateListener", Mode.DEFAULT)

        return try {
            // True only when the orphaned-credential path scheduled a sign-out.
            // onUserConsentedToChinaPrivacy relies on that distinction.
            signOutIfOrphanedCredentialExists()
        } catch (e: Throwable) {
            // A failed orphan check is reported as no orphan, so callers then evaluate the state
            // normally.
            false
        } finally {
            try {
                // setting callbacks on the Main thread
                AccountManager.get(appContext).addOnAccountsUpdatedListener(sysAcctUpdateListener,
                    Handler(appContext!!.mainLooper),
                    false)
                // The third argument false means AccountManager does not invoke the listener
                // immediately with the current accounts; only later changes reach it.
                LOGGER.debug("addSysAcctUpdateListener")
            } catch (e: IllegalStateException) {
                // AccountManager throws IllegalStateException when the same listener instance is
                // registered twice. It is logged here instead of crashing a repeated setup.
                LOGGER.error(
                    "addSysAcctUpdateListener: AccountManager listener already added. Is the app calling initialize more than once?")
            }
        }
    }

    /**
     * Listeners are called synchronously first, then callEventListenersShareLogsBlock continues in
     * the background, so the UI thread is not held by that later work.
     */
    private fun callEventListenersShareLogs(source: String) {
        LOGGER.debug("callEventListenersShareLogs")

        // immediately call registered eventListeners
        for (callback in eventListeners) {
            try {
                // Always reports ShareLogsActor.USER. The source argument reaches only the
                // background block.
                callback.onShareLogs(ShareLogsActor.USER)
            } catch (e: Exception) {
                // NO-OP
            }
        }

        // continue in the background
        coroutineScope.launch {
            callEventListenersShareLogsBlock(source)
        }
    }

    /**
     * Checks run in a fixed order. Pending China consent always gives NO_SYSTEM_ACCOUNT. Without a
     * system account, the sign-in fallback flag gives SIGNED_IN and its absence gives
     * NO_SYSTEM_ACCOUNT. With a system account, signed in gives SIGNED_IN. A leftover shared-prefs
     * account gives TRANSITIONING and also launches signOut. Anything else is SIGNED_OUT.
     */
    @JvmStatic
    fun evaluate(logResult: Boolean): AccountState {
        throwIfModeRestrictionViolated("evaluate", Mode.DEFAULT)
        // Consent is checked first so that no AccountManager or shared-prefs lookup happens before
        // the user has agreed.
        if (isPendingChinaPrivacyConsent()) {
            return AccountState.NO_SYSTEM_ACCOUNT
        }

        if (SystemAcctMgr.get(appContext) == null) {
            if (MobileAuthSharedPrefsMgr.isSignInFallback()) {
                if (logResult) {
                    LOGGER.debug("evaluate -> SIGNED_IN (signin fallback)")
                }
                return AccountState.SIGNED_IN
            } else {
                LOGGER.debug("evaluate -> NO_SYSTEM_ACCOUNT")
                return AccountState.NO_SYSTEM_ACCOUNT
            }
        } else if (isUserSignedIn(logResult)) {
            if (logResult) {
                LOGGER.debug("evaluate -> SIGNED_IN")
            }
            return AccountState.SIGNED_IN
        } else if (MobileAuthSharedPrefsMgr.getSignedInAccount() != null) {
            LOGGER.debug("evaluate -> TRANSITIONING")

            // Side effect of reading the state: evaluate, and therefore
            // throwIfAccountStateNotSignedIn, can schedule a sign-out.
            signOut()

            return AccountState.TRANSITIONING
        }

        if (logResult) {
            LOGGER.debug("evaluate -> SIGNED_OUT")
        }

        return AccountState.SIGNED_OUT
    }

    /**
     * Builds a [GarminAccount] based on the current system account used by the app.
     */
    @JvmStatic
    fun getActiveAccount(): GarminAccount? {
        throwIfModeRestrictionViolated("getActiveAccount", Mode.DEFAULT)
        // DEFAULT only. The account is built from the current system account, and callers in this
        // file use !! on the result wherever SIGNED_IN has already been confirmed.
        return SystemAcctMgr.buildGarminAccount(appContext)
    }

    /**
     * Builds the [Intent] that starts the delete-account flow in [DeleteAccountActivity].
     */
    fun getDeleteAccountFlowIntent(
        activityContext: Context,
        isAppDebugBuild: Boolean,
        env: GarminEnvironment,
        customerGUID: String,
        customerEmail: String? = null,
    ): Intent {
        // The second argument is the negation of the portrait setting, so a config with
        // isScreenOrientationPortrait false passes true.
        return DeleteAccountActivity.createIntent(
            activityContext,
            !mobileAuthConfig.isScreenOrientationPortrait,
            isAppDebugBuild,
            env,
            customerGUID,
            customerEmail,
        )
    }

    /**
     * Returns the [Credentials] of the current system account, or null if there is no system account.
     */
    internal fun getExistingCredentials(ctx: Context): Credentials? {
        // DEFAULT only. It returns null whenever SystemAcctMgr.get finds no system account for
        // ctx.
        throwIfModeRestrictionViolated("getExistingCredentials", Mode.DEFAULT)

        val account = SystemAcctMgr.get(ctx)
        return account?.let {
            val acctMgr = AccountManager.get(ctx)
            SystemAcctMgr.buildCredentials(ctx, acctMgr, account)
        }
    }

    /**
     * SKIP returns null without reading anything. USE_IF_ENABLED first asks isMFAGloballyEnabled,
     * which in DEFAULT mode also requires SIGNED_IN. Both the enabled and MANDATORY paths throw
     * NoMFATokenException when the device holds no token instead of returning null.
     */
    internal fun getMFATokenForAutoLogin(
        mfaRequirement: MFAAutoLoginType,
        account: GarminAccount,
    ): String? {
        val mfaTokenToSubmit = when (mfaRequirement) {
            MFAAutoLoginType.SKIP -> {
                // skipping mfaToken
                null
            }
            MFAAutoLoginType.USE_IF_ENABLED -> {
                // sending the saved mfaToken only if MFA is globally enabled
                if (isMFAGloballyEnabled(account)) {
                    getMFAToken() ?: throw NoMFATokenException()
                } else {
                    null
                }
            }
            MFAAutoLoginType.MANDATORY -> {
                // the mfaToken is always required
                getMFAToken() ?: throw NoMFATokenException()
            }
        }

        return mfaTokenToSubmit
    }

    /**
     * Get the current oAuth1Connect user credentials, leverages [ControlledRunner], multiple in-flight requests are joined, if there's one in-flight it's awaited
     */
    @JvmStatic
    suspend fun getOAuth1ConnectCredentials(): OAuth1ConnectCredentialsResponse {
        // DEFAULT only. Concurrent callers share one getOAuth1ConnectCredentialsBlock run through
        // controlledRunnerGetOAuth1GCCredentials.
        throwIfModeRestrictionViolated("getOAuth1ConnectCredentials", Mode.DEFAULT)

        return withContext(Dispatchers.IO) {

            controlledRunnerGetOAuth1GCCredentials.joinPreviousOrRun {
                getOAuth1ConnectCredentialsBlock()
            }
        }
    }

    /**
     * Get the active OAuth2DI credentials.
     */
    @JvmStatic
    suspend fun getOAuth2DICredentials(
        multiUserAuthGarminAccount: GarminAccount? = null,
    ): OAuth2DICredentialsResponse {
        // The configuration check runs on the caller's context, before the dispatcher switch and
        // before the mode branch, so an unconfigured type fails in both modes.
        throwIfCredentialTypeNotConfigured("getOAuth2DICredentials", CredentialType.OAUTH2_DI)

        return withContext(Dispatchers.IO) {

            when (mode) {
                Mode.DEFAULT -> {
                    if (multiUserAuthGarminAccount != null) {
                        // DEFAULT mode derives the account itself, so an explicit account is
                        // refused with IllegalAccessException.
                        throw IllegalAccessException("getOAuth2DICredentials: passing [multiUserAuthGarminAccount] object is only allowed by the multi-user-auth library module")
                    }

                    controlledRunnerGetOAuth2DICredentials.joinPreviousOrRun {
                        // A null result from the block becomes a NullPointerException that every
                        // joined caller receives.
                        getOAuth2DICredentialsBlock()!!
                    }
                }
                Mode.MULTI_USER -> {
                    // No ControlledRunner in MULTI_USER, because each call may target a different
                    // account. runOAuth2DI throws when the account is null.
                    runOAuth2DI(
                        "getOAuth2DICredentials",
                        isActionRefresh = false,
                        multiUserAuthGarminAccount = multiUserAuthGarminAccount,
                    )
                }
            }
        }
    }

    /**
     * Get the active OAuth2IT credentials.
     */
    @JvmStatic
    fun getOAuth2ITCredentials(multiUserAuthGarminAccount: GarminAccount? = null): OAuth2ITCredentialsResponse {
        // Blocking and not suspend, so it refuses the main thread before checking the
        // configuration. Mode handling is left to runOAuth2IT.
        throwIfMainThread("getOAuth2ITCredentials")
        throwIfCredentialTypeNotConfigured("getOAuth2ITCredentials", CredentialType.OAUTH2_IT)

        // Unlike the refresh variant, no rate-limit check runs before fetching.
        return runOAuth2IT(
            "getOAuth2ITCredentials",
            isActionRefresh = false,
            multiUserAuthGarminAccount = multiUserAuthGarminAccount,
        )
    }

    /**
     * Get the configured [GarminEnvironment].
     */
    @JvmStatic
    fun getPreferredUserEnvironment(): GarminEnvironment {
        // Precedence: pending China consent gives CHINA. A signed-in system account gives that
        // account's environment. A sign-in fallback gives the stored signed-in account's
        // environment. Otherwise the stored preference is used, and PROD when none is stored.
        throwIfModeRestrictionViolated("getPreferredUserEnvironment", Mode.DEFAULT)
        if (isPendingChinaPrivacyConsent()) {
            return GarminEnvironment.CHINA
        } else if (SystemAcctMgr.isUserSignedIn(appContext, mobileAuthConfig, false)) {
            // When the fallback is active but shared prefs hold no signed-in account, control
            // falls through to the stored preference.
            if (!MobileAuthUtil.isSignInFallback()) {
                // signed in with a system account: use its environment
                return SystemAcctMgr.getEnvironment(AccountManager.get(appContext),
                    SystemAcctMgr.get(appContext)!!
                )
            } else {
                // sign-in fallback: use the environment of the signed-in account from shared prefs
                MobileAuthSharedPrefsMgr.getSignedInAccount()?.let { return it.environment }
            }
        }
        // otherwise the environment saved in shared prefs, defaulting to PROD
        return MobileAuthSharedPrefsMgr.getEnvironment() ?: GarminEnvironment.PROD
    }

    /**
     * Initializes the library in [Mode.DEFAULT].
     */
    @JvmStatic
    fun initialize(
        ctx: Context,
        oAuth1ConnectConsumerConfig: OAuth1ConnectConsumerConfig?,
        oAuth2DIClientConfig: OAuth2DIClientConfig?,
        callback: EventCallback,
        socialLoginAdapter: SocialLoginAdapter? = null,
        chinaPiplConsent: Boolean,
        credentialUpdateDelegate: CredentialUpdateDelegate? = null,
    ) {
        // Order matters. initializeCommon must set appContext and the config before shared prefs
        // are initialized from appContext, and before isPendingChinaPrivacyConsent reads both.
        initializeCommon(ctx,
            Mode.DEFAULT,
            oAuth1ConnectConsumerConfig,
            oAuth2DIClientConfig,
            socialLoginAdapter,
            chinaPiplConsent)

        // Done here and not in initializeCommon, so MULTI_USER mode never initializes these shared
        // prefs.
        MobileAuthSharedPrefsMgr.initialize(appContext)

        this.mode = Mode.DEFAULT

        this.credentialUpdateDelegate = credentialUpdateDelegate

        // Set before the listener is added, so any sign-out triggered during registration already
        // sees an initialized library.
        isInitialized = true

        // Reading mobileAuthConfig here is the first access to the lazy property, which binds it
        // to the config built in initializeCommon.
        SystemAcctMgr.initialize(mobileAuthConfig)

        // With consent pending, the account listener and the orphan check wait until
        // onUserConsentedToChinaPrivacy, which calls addSysAcctUpdateListener itself.
        if (!isPendingChinaPrivacyConsent()) {
            addSysAcctUpdateListener()
        }

        // The app callback is registered last, after the orphan check may already have launched a
        // sign-out.
        registerEventListener(callback)

        LOGGER.debug("initialize complete")
    }

    /**
     * Shared by both initializers. The mode argument only picks the user-agent library name; the
     * mode field is assigned by the caller afterwards.
     */
    private fun initializeCommon(
        ctx: Context,
        mode: Mode,
        oAuth1ConnectConsumerConfig: OAuth1ConnectConsumerConfig?,
        oAuth2DIClientConfig: OAuth2DIClientConfig?,
        socialLoginAdapter: SocialLoginAdapter? = null,
        chinaPiplConsent: Boolean,
    ) {
        // Any second initialization, in either mode, throws IllegalAccessException before any
        // state is overwritten.
        if (isInitialized) {
            throw IllegalAccessException("library already initialized")
        }
        LOGGER.debug("initializeCommon")

        // Only the application context is kept, because this object outlives any Activity that
        // could be passed in.
        appContext = ctx.applicationContext

        theHttpUserAgent = buildUserAgent(ctx,
            mode.httpUserAgentLibraryName,
            "9.12.1")

        theHttpShortUserAgent = buildShortUserAgent(ctx)

        theMobileAuthConfig = MobileAuthConfig(appContext,
            oAuth1ConnectConsumerConfig,
            oAuth2DIClientConfig,
            chinaPiplConsent)

        // Overwrites the adapter unconditionally, so null is stored when none is given.
        this.socialLoginAdapter = socialLoginAdapter
    }

    /**
     * Initialization for multi-user-library mode.
     */
    @JvmStatic
    fun initializeMultiUserMode(
        ctx: Context,
        oAuth2DIClientConfig: OAuth2DIClientConfig?,
        multiUserEventCallbackForApp: MultiUserEventCallback,
        multiUserEventCallbackForLib: MultiUserEventCallback,
        socialLoginAdapter: SocialLoginAdapter? = null,
        privacyConsentTypes: Array<PrivacyConsentType>?,
    ) {
        // chinaPiplConsent is derived from the array. A null array gives false, [CHINA_PIPL] gives
        // true, and an array without CHINA_PIPL gives false.
        initializeCommon(ctx = ctx,
            mode = Mode.MULTI_USER,
            oAuth1ConnectConsumerConfig = null,
            oAuth2DIClientConfig = oAuth2DIClientConfig,
            socialLoginAdapter = socialLoginAdapter,
            chinaPiplConsent = privacyConsentTypes?.contains(PrivacyConsentType.CHINA_PIPL)
                ?: false)

        // Unlike initialize, this path skips shared prefs, SystemAcctMgr, the account listener and
        // EventCallback registration. The multi-user callbacks take the listeners' role.
        this.mode = Mode.MULTI_USER

        this.multiUserEventCallbackForApp = multiUserEventCallbackForApp

        this.multiUserEventCallbackForLib = multiUserEventCallbackForLib

        isInitialized = true

        LOGGER.debug("initializeMultiUserMode complete")
    }

    /**
     * Compares the main looper's thread with the current thread. throwIfMainThread relies on it.
     */
    @JvmStatic
    fun isMainThread() = Looper.getMainLooper().thread == Thread.currentThread()

    /**
     * DEFAULT only. Pending China consent always reports false without asking SystemAcctMgr.
     */
    @JvmStatic
    fun isUserSignedIn(logResult: Boolean = false): Boolean {
        throwIfModeRestrictionViolated("isUserSignedIn", Mode.DEFAULT)

        if (isPendingChinaPrivacyConsent()) {
            return false
        }

        return SystemAcctMgr.isUserSignedIn(appContext, mobileAuthConfig, logResult)
    }

    /** Allows client apps to migrate the [GarminAccount] (GC-Accounts-Server) accounts into the system's authenticated account. */
    @JvmStatic
    @Synchronized
    fun migrateAccount(
        dto: ConnectMigrationDTO,
        ignoreExistingSystemAccount: Boolean = false,
    ): Boolean {
        throwIfModeRestrictionViolated("migrateAccount", Mode.DEFAULT)
        throwIfMainThread("migrateAccount")

        val account = SystemAcctMgr.migrateAccount(appContext,
            dto,
            mobileAuthConfig,
            ignoreExistingSystemAccount)
        // With ignoreExistingSystemAccount true, success is reported without notifying any
        // listener.
        if (ignoreExistingSystemAccount) {
            return account != null
        }

        if (account != null) {
            // Listeners run later on the main looper. true is returned before they see
            // ACCT_MIGRATION_GC.
            Handler(Looper.getMainLooper()).post {
                for (element in AuthenticationHelper.eventListeners) {
                    element.onUserSignedIn(
                        account, UserSignInType.ACCT_MIGRATION_GC)
                }
            }
            return true
        }
        return false
    }

    /**
     * Common delivery path for both onSignInFallback and onSystemAccountCreated. Listeners are
     * invoked on the main thread.
     */
    private fun onUserSignedIn(account: GarminAccount, type: UserSignInType) {
        throwIfModeRestrictionViolated("onUserSignedIn", Mode.DEFAULT)
        Handler(Looper.getMainLooper()).post {
            for (element in eventListeners) {
                element.onUserSignedIn(account, type)
            }
        }
    }

    /**
     * Force refresh the active OAuth2DI credentials.
     */
    @JvmStatic
    suspend fun refreshOAuth2DICredentials(multiUserAuthGarminAccount: GarminAccount? = null): OAuth2DICredentialsResponse {
        // Both checks run before the dispatcher switch. An active rate limit throws
        // RateLimitException with the stored server response code, without any network call.
        throwIfCredentialTypeNotConfigured("refreshOAuth2DICredentials", CredentialType.OAUTH2_DI)
        throwIfRateLimitInEffect(CredentialType.OAUTH2_DI)
        return withContext(Dispatchers.IO) {
            when (mode) {
                Mode.DEFAULT -> {
                    if (multiUserAuthGarminAccount != null) {
                        throw IllegalAccessException("refreshOAuth2DICredentials: passing [multiUserAuthGarminAccount] object is only allowed by the multi-user-auth library module")
                    }

                    // In DEFAULT mode, concurrent forced refreshes collapse into one
                    // refreshOAuth2DICredentialsBlock run. A null result becomes a
                    // NullPointerException.
                    controlledRunnerRefreshOAuth2DICredentials.joinPreviousOrRun {
                        refreshOAuth2DICredentialsBlock()!!
                    }
                }
                Mode.MULTI_USER -> {
                    // MULTI_USER refreshes run per call through runOAuth2DI, with isActionRefresh
                    // true.
                    runOAuth2DI(
                        "refreshOAuth2DICredentials",
                        isActionRefresh = true,
                        multiUserAuthGarminAccount = multiUserAuthGarminAccount,
                    )
                }
            }
        }
    }

    /**
     * Force refresh the active OAuth2IT credentials.
     */
    @JvmStatic
    fun refreshOAuth2ITCredentials(multiUserAuthGarminAccount: GarminAccount? = null): OAuth2ITCredentialsResponse {
        // Blocking refresh with the checks in order: main thread, then configuration, then rate
        // limit. The first failing check throws.
        throwIfMainThread("refreshOAuth2ITCredentials")
        throwIfCredentialTypeNotConfigured("refreshOAuth2ITCredentials", CredentialType.OAUTH2_IT)
        throwIfRateLimitInEffect(CredentialType.OAUTH2_IT)
        return runOAuth2IT(
            "getOAuth2ITCredentials",
            isActionRefresh = true,
            multiUserAuthGarminAccount = multiUserAuthGarminAccount,
        )
    }

    /**
     * Listeners are compared by equals, so registering the same callback twice keeps one entry and
     * it is notified once.
     */
    @JvmStatic
    fun registerEventListener(callback: AuthenticationHelper.EventCallback) {
        if (!eventListeners.contains(callback)) {
            LOGGER.debug("registerEventListener")
            eventListeners.add(callback)
        }
    }

    /**
     * DEFAULT only. The stored account is removed and handed to listeners in a single step. A
     * listener that throws ends the loop, so later listeners are not notified.
     */
    internal fun removeAccountFromSharedPrefsAndNotifyListeners() {
        throwIfModeRestrictionViolated("removeAccountFromSharedPrefsAndNotifyListeners", Mode.DEFAULT)

        // The SystemAcctMgr cache timestamp is reset before the stored account is removed.
        SystemAcctMgr.resetIsUserSignedInCacheTimestamp()

        // remove Garmin account from SharedPreferences
        val signedInAccount = MobileAuthSharedPrefsMgr.getThenRemoveSignedInAccount()
        LOGGER.debug("signOut: notifying listeners...")

        // notify all registered listeners
        for (element in eventListeners) {
            element.onUserSignedOut(signedInAccount)
        }
    }

    /**
     * `isActionRefresh == TRUE` causes [RefreshOAuth2DICredentials] to run, otherwise [GetOAuth2DICredentials].
     */
    internal fun runOAuth2DI(
        callingFunctionName: String,
        isActionRefresh: Boolean,
        multiUserAuthGarminAccount: GarminAccount? = null,
    ): OAuth2DICredentialsResponse {
        // Picks the account and MFA token by mode. DEFAULT demands SIGNED_IN and uses the active
        // system account with garminAccountPassedOn false. MULTI_USER requires the caller's
        // account, reads its token through getMFATokenDataMultiUserMode and sets
        // garminAccountPassedOn true.
        val mfaToken: String?
        val garminAccount: GarminAccount?
        val garminAccountPassedOn: Boolean
        when(mode) {
            Mode.DEFAULT -> {
                throwIfAccountStateNotSignedIn(callingFunctionName)
                garminAccount = AuthenticationHelper.getActiveAccount()!!
                // The account passed in by the caller is not checked in this branch; the
                // DEFAULT-mode public callers reject it before reaching here.
                mfaToken = MFAManager().getMFAToken(appContext, false)
                garminAccountPassedOn = false
            }
            Mode.MULTI_USER -> {
                if (multiUserAuthGarminAccount != null) {
                    mfaToken = MFAManager().getMFATokenDataMultiUserMode(
                        appContext,
                        multiUserAuthGarminAccount)?.tokenVal
                    garminAccount = multiUserAuthGarminAccount
                    garminAccountPassedOn = true
                } else {
                    throw IllegalAccessException("$callingFunctionName: [multiUserAuthGarminAccount] is null, API is for multi-user-auth library module only, not for app use")
                }
            }
            else -> {
                mfaToken = null
                garminAccount = null
                garminAccountPassedOn = false
            }
        }

        // blockingGet holds the calling thread, so callers here are either on Dispatchers.IO or
        // have refused the main thread.
        return try {
            if (isActionRefresh) {
                RefreshOAuth2DICredentials(
                    appContext,
                    garminAccount!!.credentials!!,
                    mobileAuthConfig,
                    garminAccount.environment,
                    garminAccount.customerGUID,
                    garminAccountPassedOn,
                    mfaToken,
                    this.mode,
                    credentialUpdateDelegate)
            } else {
                GetOAuth2DICredentials(appContext,
                    garminAccount!!.credentials!!,
                    mobileAuthConfig,
                    garminAccount.environment,
                    garminAccount.customerGUID,
                    garminAccountPassedOn,
                    mfaToken,
                    this.mode,
                    credentialUpdateDelegate)
            }.blockingGet()
        } catch (throwable: Throwable) {
            // If findRateLimitException yields a RateLimitException from the throwable, that one
            // is thrown; otherwise the original throwable propagates. Callers therefore see a
            // consistent rate-limit type.
            LOGGER.error("$callingFunctionName", throwable)
            // to keep throwing interface consistent, check & throw [rateLimitException] (or [throwable]):
            throw MobileAuthUtil.findRateLimitException(throwable) ?: throwable
        }
    }

    /**
     * `isActionRefresh == TRUE` causes [RefreshOAuth2ITCredentials] to run, otherwise [GetOAuth2ITCredentials].
     */
    private fun runOAuth2IT(
        callingFunctionName: String,
        isActionRefresh: Boolean,
        multiUserAuthGarminAccount: GarminAccount? = null,
    ): OAuth2ITCredentialsResponse {
        // Same account selection as runOAuth2DI without an MFA token, except that DEFAULT mode
        // also rejects a passed account here.
        val garminAccount: GarminAccount
        when(mode) {
            Mode.DEFAULT -> {
                if (multiUserAuthGarminAccount != null) {
                    throw IllegalAccessException("$callingFunctionName: passing [multiUserAuthGarminAccount] object is only allowed by the multi-user-auth library module")
                }

                throwIfAccountStateNotSignedIn(callingFunctionName)
                garminAccount = AuthenticationHelper.getActiveAccount()!!
            }
            Mode.MULTI_USER -> {
                if (multiUserAuthGarminAccount != null) {
                    garminAccount = multiUserAuthGarminAccount
                } else {
                    throw IllegalAccessException("$callingFunctionName: [multiUserAuthGarminAccount] is null, API is for multi-user-auth library module only, not for app use")
                }
            }
        }

        // The IT task receives the whole account and its environment, and the call blocks until
        // blockingGet returns.
        return try {
            if (isActionRefresh) {
                RefreshOAuth2ITCredentials(appContext,
                    garminAccount,
                    mobileAuthConfig,
                    garminAccount.environment,
                    this.mode,
                    credentialUpdateDelegate)
            } else {
                GetOAuth2ITCredentials(appContext,
                    garminAccount,
                    mobileAuthConfig,
                    garminAccount.environment,
                    this.mode,
                    credentialUpdateDelegate)
            }.blockingGet()
        } catch (e: Throwable) {
            // Same error mapping as runOAuth2DI: a RateLimitException found by
            // findRateLimitException is preferred over the original error.
            LOGGER.error("$callingFunctionName", e)
            // to keep throwing interface consistent, check & throw [rateLimitException] (or [throwable]):
            throw MobileAuthUtil.findRateLimitException(e) ?: e
        }
    }

    /**
     * The lambda goes through refreshOAuth2DICredentials, so configuration, rate limit and
     * ControlledRunner joining all apply before safeGetOAuth2TokenBlock builds the String.
     */
    @JvmStatic
    suspend fun safeRefreshOAuth2DICredentials(multiUserAuthGarminAccount: GarminAccount? = null): String =
        safeGetOAuth2Token("safeRefreshOAuth2DICredentials", CredentialType.OAUTH2_DI) {
            refreshOAuth2DICredentials(multiUserAuthGarminAccount)
        }

    /**
     * Calls runOAuth2IT directly with isActionRefresh true, skipping the main-thread,
     * configuration and rate-limit checks of refreshOAuth2ITCredentials.
     */
    @JvmStatic
    suspend fun safeRefreshOAuth2ITToken(multiUserAuthGarminAccount: GarminAccount? = null): String =
        safeGetOAuth2Token("safeRefreshOAuth2ITToken", CredentialType.OAUTH2_IT) {
            runOAuth2IT("safeRefreshOAuth2ITToken",
                isActionRefresh = true,
                multiUserAuthGarminAccount = multiUserAuthGarminAccount)
        }

    /**
     * Compares against the effective environment, which can come from the signed-in account and
     * not only from prefs. Setting PROD while signed in on PROD does nothing. Setting CHINA stores
     * it, notifies onEnvChanged, then launches signOut.
     */
    @JvmStatic
    fun setPreferredUserEnvironment(env: GarminEnvironment) {
        throwIfModeRestrictionViolated("setPreferredUserEnvironment", Mode.DEFAULT)
        if (getPreferredUserEnvironment() == env) {
            // no change needs to be made
            return
        } else {
            LOGGER.debug("setPreferredUserEnvironment: ${env.name}")
            MobileAuthSharedPrefsMgr.setEnvironment(env)
            for (element in eventListeners) {
                element.onEnvChanged(env)
            }
            signOut()
        }
    }

    /** Signs the user out; the cleanup runs in [coroutineScope]. */
    @JvmStatic
    @Synchronized
    fun signOut() {
        throwIfModeRestrictionViolated("signOut", Mode.DEFAULT)

        runBlocking(Dispatchers.IO) {
            coroutineScope.launch {
                signOutBlock()
            }
        }
    }

    /**
     * On first launch, signs out if this app's package is already among the signed-in package names of the system account.
     */
    private fun signOutIfOrphanedCredentialExists(): Boolean {
        // Only on a first launch. A null package list returns false, and so does a list without
        // this app's package. If the list contains this app's package, signOut is scheduled, any
        // Throwable from it is ignored, and true is returned.
        throwIfModeRestrictionViolated("signOutIfOrphanedCredentialExists", Mode.DEFAULT)

        if (MobileAuthSharedPrefsMgr.isFirstLaunch()) {
            val callingPkgNames =
                SystemAcctMgr.getSignedInPackageNames(appContext, true) ?: return false
            if (callingPkgNames.contains(appContext!!.packageName)) {
                try {
                    LOGGER.debug("orphaned credentials found, calling 'signOut' to clean up...")
                    signOut()
                } catch (e: Throwable) {
                    // NO-OP
                }
                return true
            }
        }
        return false
    }

    /**
     * Throws IllegalAccessException naming the config item when mobile_auth_config.xml lacks that
     * credential type. Touching mobileAuthConfig here also requires initialization.
     */
    internal fun throwIfCredentialTypeNotConfigured(funcName: String, type: CredentialType) {
        if (!mobileAuthConfig.isConfigured(type)) {
            val errMsg =
                "$funcName: this app's mobile_auth_config.xml does not define credential '${type.mobileAuthConfigItemName}'"
            LOGGER.error(errMsg)
            throw IllegalAccessException(errMsg)
        }
    }

    /**
     * Guards the blocking entry points, whose blockingGet or runBlocking calls would otherwise
     * hold the main thread.
     */
    private fun throwIfMainThread(funcName: String) {
        if (isMainThread()) {
            val errMsg = "$funcName: cannot be run on main thread"
            LOGGER.error(errMsg)
            throw IllegalAccessException(errMsg)
        }
    }

    /** Throws error if the current library [mode] isn't equal to the [funcTargetMode] argument passed */
    private fun throwIfModeRestrictionViolated(funcName: String, funcTargetMode: Mode) {
        if (mode != funcTargetMode) {
            val errMsg = "use of function '$funcName' is restricted to library mode ${funcTargetMode.name}"
            LOGGER.error(errMsg)
            throw RuntimeException(errMsg)
        }
    }

    /**
     * Uses MobileAuthUtil.isNetworkAvailable on appContext and throws NoNetworkException when it
     * reports false.
     */
    internal fun throwIfNoNetwork() {
        if (!MobileAuthUtil.isNetworkAvailable(appContext)) {
            throw NoNetworkException()
        }
    }

    /**
     * A non-null RateLimitData means a limit is active. Its serverResponseCode is carried into the
     * exception.
     */
    internal fun throwIfRateLimitInEffect(type: CredentialType) {
        MobileAuthRateLimitMgr.isRateLimited(type)?.let {
            throw RateLimitException(it.serverResponseCode, "")
        }
    }

    /**
     * Removing a callback that was never registered leaves the list unchanged.
     */
    @JvmStatic
    fun unregisterEventListener(callback: AuthenticationHelper.EventCallback) {
        eventListeners.remove(callback)
    }

    /** Binds the MFA token stored on this device to the OAuth2DI token. */
    fun bindMFATokenToOAuth2DI() {
        throwIfNoNetwork()
        throwIfMainThread("bindMFATokenToOAuth2DI")

        MFAManager().getMFAToken(appContext, true)?.let { mfaToken ->
            LOGGER.debug("bindMFATokenToOAuth2DI")
            val localAccount = getActiveAccount()!!
            val env = localAccount.environment
            val oAuth1ConnectConsumer = theMobileAuthConfig!!.getOAuth1ConnectConsumer(env)!!
            runBlocking {
                bindMFATokenBlock(env, mfaToken, oAuth1ConnectConsumer)
            }
        } ?: run {
            val msg = "bindMFATokenToOAuth2DI: no-op, no mfaToken on this device"
            LOGGER.warn("bindMFATokenToOAuth2DI: $msg")
            throw java.lang.Exception(msg)
        }
    }

    /**
     * DEFAULT only. It works on the Context passed in, not on appContext.
     */
    fun developerOnlyClearSystemAccountMFAData(appContext: Context) {
        throwIfModeRestrictionViolated("developerOnlyClearSystemAccountMFAData", Mode.DEFAULT)
        MFAManager().clearSystemAccountMFAData(appContext)
    }

    /**
     * Uses firstNotNull on the OAuth2 IT client ID, then the logging-only client ID, then the
     * literal "unknown".
     */
    override val itClientID: String get() = firstNotNull(
        mobileAuthConfig.oAuth2ITClientID,
        mobileAuthConfig.clientIDLoggingOnly,
        "unknown"
    )

    /**
     * DEFAULT only, background thread, network required. It first fetches OAuth2IT credentials. On
     * success it returns MFAManager's login info, or null if that is not an MFALoginInfo. On
     * failure it throws an Exception with the response's error text and its throwable as cause,
     * when present.
     */
    fun getMFALoginInfo(): MFALoginInfo? {
        throwIfModeRestrictionViolated("getMFALoginInfo", Mode.DEFAULT)
        throwIfMainThread("getMFALoginInfo")

        LOGGER.debug("getMFALoginInfo")
        if (!MobileAuthUtil.isNetworkAvailable(appContext)) {
            throw NoNetworkException()
        }

        var outputData: Any? = null

        // Can itself throw, for example when the IT credential type is not configured or the
        // account is not SIGNED_IN.
        val itCredentialResponse = getOAuth2ITCredentials()

        if (itCredentialResponse.success) {
            outputData = MFAManager().getMFALoginInfo(getActiveAccount()!!)
        } else {
            outputData = if (itCredentialResponse.throwable != null) {
                Exception(itCredentialResponse.error ?: "",
                    itCredentialResponse.throwable)
            } else {
                Exception(itCredentialResponse.error ?: "")
            }
        }

        if (outputData is Exception) {
            throw outputData
        }

        return if (outputData is MFALoginInfo) {
            outputData
        } else {
            null
        }
    }

    /**
     * Returns the MFA token of this device from [MFAManager], or null if there is none.
     */
    fun getMFAToken(): String? {
        // Only DEFAULT mode is supported. Any other mode throws before MFAManager is touched.
        if (!isModeDefault()) {
            throw RuntimeException("not yet implemented for mode ${mode.name}")
        }
        return MFAManager().getMFAToken(appContext)
    }

    /**
     * Non-null only while isUserSignedIn is true, and then it is the same value
     * getPreferredUserEnvironment gives. isUserSignedIn throws in MULTI_USER mode.
     */
    override val signedInUserEnvironment: GarminEnvironment? get() {
        return if (isUserSignedIn()) {
            getPreferredUserEnvironment()
        } else {
            null
        }
    }

    /**
     * The SIGNED_IN requirement applies only in DEFAULT mode. In MULTI_USER mode the given account
     * goes straight to MFAManager.
     */
    fun isMFAGloballyEnabled(account: GarminAccount): Boolean {
        if (isModeDefault()) {
            throwIfAccountStateNotSignedIn("isMFAGloballyEnabled")
        }

        return MFAManager().isMFAGloballyEnabled(account)
    }

    /**
     * DEFAULT only. The check itself runs on Dispatchers.IO.
     */
    suspend fun isMFATokenValid(mfaToken: String): Boolean {
        if (!isModeDefault()) {
            throw RuntimeException("not yet implemented for mode ${mode.name}")
        }
        return withContext(Dispatchers.IO) {
            isMFATokenValidBlock(mfaToken)
        }
    }

    fun isModeDefault() = Mode.DEFAULT == mode

    internal fun isModeMultiUser() = Mode.MULTI_USER == mode

    /** Returns TRUE if [MobileAuthConfig.isAPKForChinaMarket] is true and the user has not yet consented ([MobileAuthSharedPrefsMgr.hasUserConsentedToChinaPrivacy]) */
    fun isPendingChinaPrivacyConsent(): Boolean {
        throwIfModeRestrictionViolated("isPendingChinaPrivacyConsent", Mode.DEFAULT)

        return mobileAuthConfig.isAPKForChinaMarket && !MobileAuthSharedPrefsMgr.hasUserConsentedToChinaPrivacy()
    }

    /**
     * Suspending lookup on Dispatchers.IO. It returns the active RateLimitData for the credential
     * type, or null.
     */
    suspend fun isRateLimitInEffect(credentialType: CredentialType): RateLimitData? {
        return withContext(Dispatchers.IO) {
            isRateLimitInEffectBlock(credentialType)
        }
    }

    /**
     * Only for the sample app: marks the stored OAuth2 credentials of [type] as expired.
     */
    suspend fun mockExpireOAuth2(ctx: Context, type: CredentialType): Boolean {
        throwIfModeRestrictionViolated("mockExpireOAuth2", Mode.DEFAULT)

        if (!ctx.packageName.contains("com.garmin.di.sso.sampleapp", ignoreCase = true)) {
            throw RuntimeException("use of function 'mockExpireOAuth2' is restricted to the mobile-auth library sample app flavors")
        }
        return withContext(Dispatchers.IO) {
            mockExpireOAuth2Block(ctx, type)
        }
    }

    /**
     * Called when the user continued as the existing signed-in user.
     */
    internal fun onContinueAsSucceeded(
        sysAcct: Account, acctMgr: AccountManager, account: GarminAccount,
    ) {
        throwIfModeRestrictionViolated("onContinueAsSucceeded", Mode.DEFAULT)

        Handler(Looper.getMainLooper()).post {
            /* store the current timestamp as the system account password */
            acctMgr.setPassword(sysAcct, System.currentTimeMillis().toString())
            for (element in eventListeners) {
                element.onUserSignedIn(account,
                    UserSignInType.CONTINUE_AS_EXISTING)
            }
        }
    }

    /**
     * In DEFAULT mode, customerGUID is not used and the work runs in coroutineScope. In MULTI_USER
     * mode, the library callback is called before the app callback, and a null callback is
     * skipped.
     */
    internal fun onDeleteGarminAccountScheduled(customerGUID: String) {
        when (mode) {
            Mode.DEFAULT -> {
                coroutineScope.launch {
                    onDeleteGarminAccountScheduledBlock()
                }
            }
            Mode.MULTI_USER -> {
                // both the library side and the app side are notified
                multiUserEventCallbackForLib?.onDeleteGarminAccountScheduled(customerGUID)
                multiUserEventCallbackForApp?.onDeleteGarminAccountScheduled(customerGUID)
            }
        }
    }

    /**
     * A long click on [WelcomeFrag] or [ContinueAsFrag] triggers sharing the logs.
     */
    internal fun onFragmentLongClick(mobileAuthCyclicBgCapableFrag: MobileAuthCyclicBgCapableFrag) {
        if (mobileAuthCyclicBgCapableFrag is WelcomeFrag) {
            callEventListenersShareLogs("WelcomeFrag")
        } else if (mobileAuthCyclicBgCapableFrag is ContinueAsFrag) {
            callEventListenersShareLogs("ContinueAsFrag")
        }
    }

    /**
     * The flag is set before onUserSignedIn, so listeners already see isSystemAcctManaged false.
     */
    internal fun onSignInFallback(account: GarminAccount, userSignInType: UserSignInType) {
        throwIfModeRestrictionViolated("onSignInFallback", Mode.DEFAULT)

        // this account is not managed as a System-Account
        account.isSystemAcctManaged = false

        onUserSignedIn(account, userSignInType)
    }

    /**
     * Mirror of onSignInFallback, with isSystemAcctManaged set to true before listeners are
     * posted.
     */
    internal fun onSystemAccountCreated(account: GarminAccount, userSignInType: UserSignInType) {
        throwIfModeRestrictionViolated("onSystemAccountCreated", Mode.DEFAULT)

        // this account is managed as a System-Account
        account.isSystemAcctManaged = true

        onUserSignedIn(account, userSignInType)
    }

    /**
     * Records the user's consent to the China privacy notice and notifies all listeners via
     * [EventCallback.onUserConsentedToChinaPrivacy]. Returns the result of [evaluate] unless
     * orphaned credentials were signed out, in which case null is returned.
     */
    internal fun onUserConsentedToChinaPrivacy(): AuthenticationHelper.AccountState? {
        when (mode) {
            Mode.DEFAULT -> {
                MobileAuthSharedPrefsMgr.setUserConsentedToChinaPrivacy()

                // immediately call registered event handlers
                for (callback in eventListeners) {
                    try {
                        callback.onUserConsentedToChinaPrivacy()
                    } catch (e: Exception) {
                        // NO-OP
                    }
                }

                // Registration was deferred by initialize while consent was pending, so it happens
                // here.
                if (!addSysAcctUpdateListener()) {
                    return AuthenticationHelper.evaluate(true)
                }
            }
            Mode.MULTI_USER -> {
                throw RuntimeException("not yet implemented for mode ${mode.name}")
            }
        }

        return null
    }

    /**
     * Refreshes the Connect user profile and returns the updated [GarminAccount].
     **/
    suspend fun refreshConnectUserProfile(): GarminAccount? {
        throwIfModeRestrictionViolated("refreshConnectUserProfile", Mode.DEFAULT)

        LOGGER.debug("refreshConnectUserProfile")
        if (!MobileAuthUtil.isNetworkAvailable(appContext)) {
            throw NoNetworkException()
        }

        return withContext(Dispatchers.IO) {
            // running the task on the IO dispatcher instead of the main thread
            refreshConnectUserProfileBlock()
        }
    }

    /**
     * Uses evaluate(false), so a TRANSITIONING state also launches signOut before
     * IllegalAccountStateException is thrown carrying that state.
     */
    fun throwIfAccountStateNotSignedIn(funcName: String) {
        val state = evaluate(false)
        if (AccountState.SIGNED_IN != state) {
            LOGGER.error("$funcName: current AccountState ${state.name}")
            throw IllegalAccountStateException(state)
        }
    }

}
