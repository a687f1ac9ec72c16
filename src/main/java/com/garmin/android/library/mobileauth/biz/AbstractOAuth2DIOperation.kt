/*
 * Obtains a working OAuth2-DI credential as a one-shot RxJava Single by trying a fixed ladder of
 * sources in order and emitting the first that succeeds. subscribeActual first hands the stored
 * OAuth2-DI data to the subclass's getOrRefresh. It then exchanges this app's OAuth1 GC token,
 * then this app's OAuth2-IT token. Unless skipUsingOtherAppsCredentials is set, and only in
 * DEFAULT mode, it finally tries the OAuth2-DI, OAuth2-IT and OAuth1 GC tokens held by other apps.
 * Helpers swallow ordinary failures so the ladder continues, but rethrow rate-limit errors, which
 * reach the subscriber through onError and stop the ladder. New tokens are written to the system
 * account manager, and credentialUpdateDelegate is told when an update starts and how it ended.
 */
package com.garmin.android.library.mobileauth.biz

import android.content.Context

import com.garmin.android.library.mobileauth.AuthenticationHelper
import com.garmin.android.library.mobileauth.MobileAuthUtil
import com.garmin.android.library.mobileauth.exception.CredentialExchangesExhaustedException
import com.garmin.android.library.mobileauth.http.di.DIOAuth2TokenExchanger
import com.garmin.android.library.mobileauth.http.di.DIRefreshAuth2Request
import com.garmin.android.library.mobileauth.http.di.DIValidateAuth2Request
import com.garmin.android.library.mobileauth.http.gc.DIOAuth2UsingGCOAuth1Request
import com.garmin.android.library.mobileauth.model.CredentialUpdateDelegate
import com.garmin.android.library.mobileauth.model.CredentialUpdateMethod
import com.garmin.android.library.mobileauth.model.Credentials
import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.android.library.mobileauth.model.MobileAuthConfig
import com.garmin.android.library.mobileauth.model.OAuth1ConnectData
import com.garmin.android.library.mobileauth.model.OAuth2DIClient
import com.garmin.android.library.mobileauth.model.OAuth2DICredentialsResponse
import com.garmin.android.library.mobileauth.model.OAuth2DIData
import com.garmin.android.library.mobileauth.model.OAuth2ITData

import org.json.JSONException
import org.json.JSONObject
import org.slf4j.Logger

import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposables

/**
 * A base class for OAuth2-DI (refresh, validate token) and OAuth2
 * exchange operations to init a session credential.
 * <p>
 * Starting from the given [Credentials]
 * it verifies OAuth2 token and optionally refreshes the OAuth2 access token. When that fails
 * and there is an OAuth1 GC token or OAuth2-IT token present it does a
 * server-to-server exchange for access and refresh token either using the same app's credentials
 * or credentials shared by other apps.
 */
abstract class AbstractOAuth2DIOperation(
    logTag: String,
    private val appContext: Context,
    private val credentials: Credentials,
    val mobileAuthConfig: MobileAuthConfig,
    val environment: GarminEnvironment,
    val customerGUID: String,
    val skipUsingOtherAppsCredentials: Boolean,
    val mfaToken: String?,
    val mode: AuthenticationHelper.Mode,
    val credentialUpdateDelegate: CredentialUpdateDelegate?
) : Single<OAuth2DICredentialsResponse>() {

    /**
     * Built from logTag. The helpers here and the subclasses share this one logger.
     */
    val logger: Logger = MobileAuthUtil.getMALogger(logTag)


    /**
     * Subclass hook for the first attempt, called with credentials.oAuth2DIData, which may be
     * null. Returning null or a response with success false moves subscribeActual on to the
     * exchange ladder. A thrown rate-limit exception ends the Single with onError. Any other
     * Exception is swallowed and the ladder continues.
     */
    @Throws(JSONException::class)
    abstract fun getOrRefresh(oAuth2DIData: OAuth2DIData?): OAuth2DICredentialsResponse?

    /**
     * Refreshes access and refresh tokens and notifies
     * [credentialUpdateDelegate] about the update.
     * @param oAuth2DI current OAuth2-DI Tokens (maybe expired access token)
     * @param validateEndpointAlreadyCalled if true, a rate limit error is rethrown even
     * when the access token is not yet expired
     */
    internal fun refreshOAuth2DITokens(
        oAuth2DI: OAuth2DIData,
        validateEndpointAlreadyCalled: Boolean
    ): OAuth2DICredentialsResponse {
        logger.debug("refreshOAuth2DITokens")
        var oAuth2DICredentialsResponse: OAuth2DICredentialsResponse
        try {
            // Signalled before the request so the delegate sees a start. Both the success and the
            // failure path below end with a matching diOAuth2UpdateComplete.
            credentialUpdateDelegate?.diOAuth2UpdateStarted()
            // The !! requires an OAuth2-DI client configured for this environment. If none is
            // configured, the throw happens inside this try and is handled by the catch below.
            val oAuth2DIDataWithMFA = DIRefreshAuth2Request(
                environment,
                mobileAuthConfig.getOAuth2DIClient(environment)!!,
                oAuth2DI.refreshToken
            ).execute()
            // The account manager is null outside DEFAULT mode. In that case the refreshed tokens
            // are only returned, not stored.
            val accountManager = getAccountManager(mode)
            accountManager?.updateAccount(
                appContext,
                oAuth2DIDataWithMFA.oAuth2DIData
            )
            // MFA token data, when the refresh returned any, is stored as a separate account
            // update after the tokens themselves.
            oAuth2DIDataWithMFA.mfaTokenData?.let {
                accountManager?.updateAccount(
                    appContext,
                    it
                )
            }
            oAuth2DICredentialsResponse = OAuth2DICredentialsResponse(
                true,
                oAuth2DIDataWithMFA.oAuth2DIData,
                null
            )
            credentialUpdateDelegate?.diOAuth2UpdateComplete(CredentialUpdateMethod.REFRESHED, null)
        } catch (e: Throwable) {
            credentialUpdateDelegate?.diOAuth2UpdateComplete(CredentialUpdateMethod.NONE, e)
            // Rate-limit handling depends on the two flags. If validateEndpointAlreadyCalled is
            // false and the old access token has not expired, the old oAuth2DI is returned as a
            // success. If either flag is true, the exception propagates to the caller.
            if (MobileAuthUtil.isRateLimitedException(e)) {
                if (validateEndpointAlreadyCalled || oAuth2DI.isAccessTokenExpired) {
                    logger.warn("refreshOAuth2DITokens: ${e.message}")
                    throw e
                } else {
                    logger.warn(
                        "refreshOAuth2DITokens: ${e.message}, but access token not yet expired, " +
                                "returning access token"
                    )
                    oAuth2DICredentialsResponse = OAuth2DICredentialsResponse(true, oAuth2DI, null)
                }
            } else {
                logger.error("refreshOAuth2DITokens", e)
                // Any other failure becomes an unsuccessful response carrying the message and the
                // exception. It is not thrown, so a caller can fall back to the exchanges.
                oAuth2DICredentialsResponse = OAuth2DICredentialsResponse(false, null, e.message, e)
            }
        }
        return oAuth2DICredentialsResponse
    }

    /**
     * Validate access token and return valid credential if it is ok.
     * @param oAuth2DI current OAuth2-DI Tokens
     */
    @Throws(JSONException::class)
    internal fun validateOAuth2DIAccessToken(
        oAuth2DI: OAuth2DIData,
        oAuth2DIClient: OAuth2DIClient
    ): OAuth2DICredentialsResponse {
        logger.debug("validateOAuth2DIAccessToken")
        var oAuth2DICredentialsResponse: OAuth2DICredentialsResponse
        try {
            // The raw response body is parsed as JSON and its "active" field is read. A missing or
            // non-boolean field makes getBoolean throw a JSONException, which the catch below
            // turns into a failed response.
            val activeResult = DIValidateAuth2Request(
                environment,
                oAuth2DI.accessToken,
                oAuth2DIClient
            ).executeForRaw()
            val jsonObject = JSONObject(activeResult)
            // An active token yields success with the same, unchanged tokens. An inactive one
            // yields a failure with no message or exception, which lets the caller try a refresh
            // next.
            oAuth2DICredentialsResponse =
                if (jsonObject.getBoolean("active")) OAuth2DICredentialsResponse(
                    true,
                    oAuth2DI,
                    null
                ) else OAuth2DICredentialsResponse(false, null, null)

        } catch (e: Throwable) {
            // Unlike refreshOAuth2DITokens, a rate-limited validation is always rethrown, whether
            // or not the access token has expired.
            if (MobileAuthUtil.isRateLimitedException(e)) {
                logger.warn("validateOAuth2DIAccessToken: ${e.message}")
                throw e
            } else {
                logger.error("validateOAuth2DIAccessToken", e)
                oAuth2DICredentialsResponse = OAuth2DICredentialsResponse(false, null, e.message, e)
            }
        }
        return oAuth2DICredentialsResponse
    }


    public override fun subscribeActual(observer: SingleObserver<in OAuth2DICredentialsResponse>) {
        // An empty disposable is passed because all work runs synchronously on the subscribing
        // thread. Every path below ends in exactly one onSuccess or onError call on the observer.
        observer.onSubscribe(Disposables.empty())
        // Holds the throwable reported to the delegate together with CredentialUpdateMethod.NONE
        // when the exchange phase ends without tokens.
        var t: Throwable
        try {
            val oAuth2DICredentialsResponse = getOrRefresh(credentials.oAuth2DIData)
            if (oAuth2DICredentialsResponse != null && oAuth2DICredentialsResponse.success) {
                respond(observer, oAuth2DICredentialsResponse)
                return
            }
        } catch (e: Exception) {
            // Only a rate-limit exception ends the Single here. Any other exception from
            // getOrRefresh is swallowed and the exchanges below are tried.
            if (callObserverIfRateLimitedException(observer, e)) {
                return
            }
        }

        // Marks the start of the exchange phase. Each exit after this point notifies the observer
        // first and then calls diOAuth2UpdateComplete once.
        credentialUpdateDelegate?.diOAuth2UpdateStarted()

        // second attempt: from this app, OAuth1 GC substitute
        if (credentials.oAuth1ConnectData != null) {
            // The helper returns null for an ordinary failure. In practice this catch mostly sees
            // the rate-limit exceptions the helper rethrows.
            try {
                val oAuth2DICredentialsResponse =
                    getOAuth2DIFromThisAppOAuth1GC(credentials.oAuth1ConnectData)
                if (oAuth2DICredentialsResponse != null && oAuth2DICredentialsResponse.success) {
                    respond(observer, oAuth2DICredentialsResponse)
                    credentialUpdateDelegate?.diOAuth2UpdateComplete(
                        CredentialUpdateMethod.EXCHANGED_SAME_APP,
                        null
                    )
                    return
                }
            } catch (e: Exception) {
                if (callObserverIfRateLimitedException(observer, e)) {
                    t = e
                    credentialUpdateDelegate?.diOAuth2UpdateComplete(CredentialUpdateMethod.NONE, t)
                    return
                }
            }
        }

        // third attempt: from this app, OAuth2-IT substitute
        if (credentials.oAuth2ITData != null) {
            try {
                // Same-app OAuth2-IT exchange. It runs only if the OAuth1 GC attempt was skipped
                // or produced no successful response.
                val oAuth2DICredentialsResponse = getOAuth2DIFromOAuth2IT(
                    credentials.oAuth2ITData,
                    true
                )
                if (oAuth2DICredentialsResponse != null && oAuth2DICredentialsResponse.success) {
                    respond(observer, oAuth2DICredentialsResponse)
                    credentialUpdateDelegate?.diOAuth2UpdateComplete(
                        CredentialUpdateMethod.EXCHANGED_SAME_APP,
                        null
                    )
                    return
                }
            } catch (e: Exception) {
                if (callObserverIfRateLimitedException(observer, e)) {
                    t = e
                    credentialUpdateDelegate?.diOAuth2UpdateComplete(CredentialUpdateMethod.NONE, t)
                    return
                }
            }
        }

        // The whole other-app phase is skipped when skipUsingOtherAppsCredentials is true.
        if (!skipUsingOtherAppsCredentials) {
            // Null outside DEFAULT mode, and the map itself may be null. In either case the
            // other-app phase is skipped and control falls through to the exhausted result.
            val accountInterface: SystemAcctMgr? = getAccountManager(mode)
            accountInterface?.getOtherAppCredentialMap(appContext)?.let {

                // below attempts are only with other app
                // fourth attempt: from other apps, OAuth2-DI substitute
                val oAuth2DICredentials = it.filter { (_, value) -> value.oAuth2DIData != null }
                // Each other app holding OAuth2-DI data is tried in the map's iteration order, and
                // the first non-null response wins. Checking only for non-null is enough because
                // the helpers return either null or a response with success true.
                for (otherAppCredential in oAuth2DICredentials.values) {
                    try {
                        val oAuth2DICredentialsResponse =
                            getOAuth2DIFromOtherAppOAuth2DI(otherAppCredential.oAuth2DIData)
                        if (oAuth2DICredentialsResponse != null) {
                            respond(observer, oAuth2DICredentialsResponse)
                            credentialUpdateDelegate?.diOAuth2UpdateComplete(
                                CredentialUpdateMethod.EXCHANGED_OTHER_APP,
                                null
                            )
                            return
                        }
                    } catch (e: Exception) {
                        if (callObserverIfRateLimitedException(observer, e)) {
                            t = e
                            credentialUpdateDelegate?.diOAuth2UpdateComplete(
                                CredentialUpdateMethod.NONE,
                                t
                            )
                            return
                        }
                    }
                }

                // fifth attempt: from other apps, OAuth2-IT substitute
                val oAuth2ITCredentials = it.filter { (_, value) -> value.oAuth2ITData != null }
                // Other apps' OAuth2-IT tokens are exchanged with false as the second argument,
                // where the same-app attempt passes true.
                for (otherAppCredential in oAuth2ITCredentials.values) {
                    try {
                        val oAuth2DICredentialsResponse =
                            getOAuth2DIFromOAuth2IT(otherAppCredential.oAuth2ITData, false)
                        if (oAuth2DICredentialsResponse != null) {
                            respond(observer, oAuth2DICredentialsResponse)
                            credentialUpdateDelegate?.diOAuth2UpdateComplete(
                                CredentialUpdateMethod.EXCHANGED_OTHER_APP,
                                null
                            )
                            return
                        }
                    } catch (e: Exception) {
                        if (callObserverIfRateLimitedException(observer, e)) {
                            t = e
                            credentialUpdateDelegate?.diOAuth2UpdateComplete(
                                CredentialUpdateMethod.NONE,
                                t
                            )
                            return
                        }
                    }
                }

                // sixth/final attempt: from other apps, OAuth1 GC substitute
                val oAuth1ConnectDatas =
                    it.filter { (_, value) -> value.oAuth1ConnectData != null }
                // Last resort. Each other app's OAuth1 GC user token is exchanged together with
                // this customerGUID.
                for (credential in oAuth1ConnectDatas.values) {
                    try {
                        val oAuth2DICredentialsResponse =
                            getOAuth2DIFromOtherAppOAuth1GC(credential.oAuth1ConnectData)
                        if (oAuth2DICredentialsResponse != null) {
                            respond(observer, oAuth2DICredentialsResponse)
                            credentialUpdateDelegate?.diOAuth2UpdateComplete(
                                CredentialUpdateMethod.EXCHANGED_OTHER_APP,
                                null
                            )
                            return
                        }
                    } catch (e: Exception) {
                        if (callObserverIfRateLimitedException(observer, e)) {
                            t = e
                            credentialUpdateDelegate?.diOAuth2UpdateComplete(
                                CredentialUpdateMethod.NONE,
                                t
                            )
                            return
                        }
                    }
                }
            }
        }

        // Reached only when no attempt produced tokens and none hit a rate limit. It is delivered
        // through onSuccess with success false, not onError, so subscribers must check success.
        // The message records whether other apps were skipped.
        t = CredentialExchangesExhaustedException(customerGUID)
        observer.onSuccess(
            OAuth2DICredentialsResponse(
                false,
                null,
                "exhausted all methods of obtaining credentials (skipUsingOtherAppsCredentials $skipUsingOtherAppsCredentials)",
                t
            )
        )
        credentialUpdateDelegate?.diOAuth2UpdateComplete(CredentialUpdateMethod.NONE, t)
    }

    /**
     * The rate-limit exception that MobileAuthUtil.findRateLimitException extracts from e is what
     * reaches onError, not e itself. Returning true tells the caller to stop the ladder and
     * return.
     */
    private fun callObserverIfRateLimitedException(
        observer: SingleObserver<in OAuth2DICredentialsResponse>,
        e: Exception
    ): Boolean {
        MobileAuthUtil.findRateLimitException(e)?.let {
            observer.onError(it)
            return true
        }
        return false
    }

    /**
     * Single place where a successful response is emitted to the observer.
     */
    private fun respond(
        observer: SingleObserver<in OAuth2DICredentialsResponse>,
        response: OAuth2DICredentialsResponse
    ) {
        observer.onSuccess(response)
    }

    /**
     * Exchanges this app's OAuth1 GC token, together with mfaToken and the configured OAuth1
     * consumer, blocking until the request's Single completes. In DEFAULT mode the result is
     * stored. An ordinary failure yields null.
     */
    private fun getOAuth2DIFromThisAppOAuth1GC(oAuth1GC: OAuth1ConnectData?): OAuth2DICredentialsResponse? {
        if (oAuth1GC != null) {
            logger.debug("getOAuth2DIFromThisAppOAuth1GC: calling 'DIOAuth2UsingGCOAuth1Request'...")
            try {
                // The !! requires an OAuth1 consumer configured for this environment. If none is
                // configured, the throw happens inside this try and is handled by the catch below.
                val oAuth2DIData = DIOAuth2UsingGCOAuth1Request(
                    environment,
                    oAuth1GC,
                    mfaToken,
                    mobileAuthConfig.getOAuth1ConnectConsumer(environment)!!
                ).perform().blockingGet()
                val accountInterface: SystemAcctMgr? = getAccountManager(mode)
                accountInterface?.updateAccount(appContext, oAuth2DIData)
                return OAuth2DICredentialsResponse(true, oAuth2DIData, null)
            } catch (e: Exception) {
                if (MobileAuthUtil.isRateLimitedException(e)) {
                    logger.warn("getOAuth2DIFromThisAppOAuth1GC: ${e.message}")
                    throw e
                } else {
                    logger.error("getOAuth2DIFromThisAppOAuth1GC", e)
                }
            }
        }
        return null
    }

    /**
     * Shared by the same-app and other-app OAuth2-IT attempts. It catches Throwable, where the
     * OAuth1 GC helpers catch only Exception.
     */
    private fun getOAuth2DIFromOAuth2IT(
        oAuth2IT: OAuth2ITData?,
        accountSessionUpdate: Boolean
    ): OAuth2DICredentialsResponse? {
        if (oAuth2IT != null) {
            try {
                logger.debug("getOAuth2DIFromOAuth2IT: calling 'DIOAuth2UsingITOAuth2'...")
                // blockingGet waits on the exchange Single and throws its error here, so the catch
                // below sees it.
                val oAuth2DIData = DIOAuth2UsingITOAuth2(environment, oAuth2IT, mobileAuthConfig)
                    .blockingGet()
                val accountManager = getAccountManager(mode)
                // In DEFAULT mode the exchanged tokens are stored for this app, even when the IT
                // token came from another app.
                accountManager?.updateAccount(appContext, oAuth2DIData)
                return OAuth2DICredentialsResponse(true, oAuth2DIData, null)
            } catch (e: Throwable) {
                if (MobileAuthUtil.isRateLimitedException(e)) {
                    logger.warn("getOAuth2DIFromOAuth2IT: ${e.message}")
                    throw e
                } else {
                    logger.error("getOAuth2DIFromOAuth2IT", e)
                }
            }
        }
        return null
    }


    /**
     * Exchanges another app's OAuth1 GC user token for this customerGUID. The resulting tokens are
     * returned without calling the account manager.
     */
    private fun getOAuth2DIFromOtherAppOAuth1GC(oAuth1GC: OAuth1ConnectData?): OAuth2DICredentialsResponse? {
        if (oAuth1GC != null) {
            logger.debug("getOAuth2DIFromOtherAppOAuth1GC: calling 'DIOAuth2UsingGCOAuth1'...")
            try {
                return OAuth2DICredentialsResponse(
                    true,
                    DIOAuth2UsingGCOAuth1(
                        environment, customerGUID, oAuth1GC.userToken,
                        mobileAuthConfig
                    ).blockingGet(),
                    null
                )
            } catch (e: Exception) {
                if (MobileAuthUtil.isRateLimitedException(e)) {
                    logger.warn("getOAuth2DIFromOtherAppOAuth1GC: ${e.message}")
                    throw e
                } else {
                    logger.error("getOAuth2DIFromOtherAppOAuth1GC", e)
                }
            }
        }
        return null

    }

    /**
     * Exchanges another app's OAuth2-DI access token, using this app's DI client and mfaToken. The
     * new tokens and any MFA token data are then stored, as in refreshOAuth2DITokens.
     */
    private fun getOAuth2DIFromOtherAppOAuth2DI(oAuth2DI: OAuth2DIData?): OAuth2DICredentialsResponse? {
        if (oAuth2DI != null) {
            try {
                logger.debug("getOAuth2DIFromOtherAppOAuth2DI: calling 'DIOAuth2TokenExchanger'...")
                val oAuth2DIDataWithMFA = DIOAuth2TokenExchanger(
                    environment, oAuth2DI.accessToken,
                    mobileAuthConfig.getOAuth2DIClient(environment)!!, mfaToken
                ).execute()
                val accountManager = getAccountManager(mode)
                accountManager?.updateAccount(appContext, oAuth2DIDataWithMFA.oAuth2DIData)
                oAuth2DIDataWithMFA.mfaTokenData?.let {
                    accountManager?.updateAccount(
                        appContext,
                        it
                    )
                }
                return OAuth2DICredentialsResponse(true, oAuth2DIDataWithMFA.oAuth2DIData, null)
            } catch (e: Throwable) {
                if (MobileAuthUtil.isRateLimitedException(e)) {
                    logger.warn("getOAuth2DIFromOtherAppOAuth2DI: ${e.message}")
                    throw e
                } else {
                    logger.error("getOAuth2DIFromOtherAppOAuth2DI", e)
                }
            }
        }
        return null
    }

    // default: can manipulate account
    private fun getAccountManager(mode: AuthenticationHelper.Mode?): SystemAcctMgr? {
        // Only DEFAULT mode gets SystemAcctMgr. Any other mode, or null, yields null, which
        // disables both storing tokens and reading other apps' credentials.
        return if (AuthenticationHelper.Mode.DEFAULT == mode) SystemAcctMgr else null
    }


}
