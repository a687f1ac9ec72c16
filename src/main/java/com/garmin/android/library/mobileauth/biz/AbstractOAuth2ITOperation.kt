/*
 * Obtains OAuth2IT credentials for one account as an RxJava Single, running a fixed chain of
 * attempts synchronously in subscribeActual and stopping at the first that yields a result. The
 * chain starts with the subclass hook getOrRefresh, which can use the validate and refresh helpers
 * here. It then exchanges the account's own DI OAuth2 and GC OAuth1 credentials and, only in
 * DEFAULT mode, other apps' DI, OAuth2IT and OAuth1 credentials. Exchange helpers block on network
 * requests, store new credentials in DEFAULT mode, and rethrow rate limits so the chain ends with
 * onError; otherwise total failure still succeeds with a sign-in intent.
 */
package com.garmin.android.library.mobileauth.biz

import android.content.Context
import android.content.Intent

import com.garmin.android.library.mobileauth.AuthenticationHelper
import com.garmin.android.library.mobileauth.MobileAuthUtil
import com.garmin.android.library.mobileauth.exception.CredentialExchangesExhaustedException
import com.garmin.android.library.mobileauth.http.it.ITAuth2UsingDIAuth2Request
import com.garmin.android.library.mobileauth.http.it.ITAuth2UsingGCAuth1Request
import com.garmin.android.library.mobileauth.http.it.ITRefreshAuth2Request
import com.garmin.android.library.mobileauth.http.it.ITValidateAuth2Request
import com.garmin.android.library.mobileauth.model.CredentialUpdateDelegate
import com.garmin.android.library.mobileauth.model.CredentialUpdateMethod
import com.garmin.android.library.mobileauth.model.GarminAccount
import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.android.library.mobileauth.model.ITAuth2Response
import com.garmin.android.library.mobileauth.model.ITAuth2TokenInfoResponse
import com.garmin.android.library.mobileauth.model.MobileAuthConfig
import com.garmin.android.library.mobileauth.model.OAuth1ConnectData
import com.garmin.android.library.mobileauth.model.OAuth2DIData
import com.garmin.android.library.mobileauth.model.OAuth2ITCredentialsResponse
import com.garmin.android.library.mobileauth.model.OAuth2ITData

import org.slf4j.Logger

import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposables

/**
 * Abstract base class for business operations used to obtain OAuth2IT credentials.
 *
 * May exchange/refresh/validate existing credentials; if none can be obtained, responds
 * with a fallback intent to the sign-in UI.
 */
abstract class AbstractOAuth2ITOperation(
    logTag: String,
    private val appContext: Context,
    private val account: GarminAccount,
    private val mobileAuthConfig: MobileAuthConfig,
    private val environment: GarminEnvironment,
    private val mode: AuthenticationHelper.Mode,
    val credentialUpdateDelegate: CredentialUpdateDelegate? = null,
) : Single<OAuth2ITCredentialsResponse>() {

    /**
     * Logger named by the tag the subclass passes in; public, so subclasses log under the same
     * tag.
     */
    val logger: Logger = MobileAuthUtil.getMALogger(logTag)

    private fun callObserverIfRateLimitedException(
        observer: SingleObserver<in OAuth2ITCredentialsResponse>,
        exception: Exception
    ): Boolean {
        // Asks MobileAuthUtil for a rate-limit exception within the given one; when one is found,
        // that exception, not the one passed in, is what reaches onError.
        val rateLimitException = MobileAuthUtil.findRateLimitException(exception)
        return if (rateLimitException != null) {
            observer.onError(rateLimitException)
            // True tells subscribeActual the observer is already terminated, so it must return and
            // try no further credential source.
            true
        } else {
            // Any other failure is swallowed here and the caller moves on to the next credential
            // source.
            false
        }
    }

    /**
     * Builds an explicit intent naming a sign-in activity inside the host app's own package, so it
     * resolves only if that app declares the activity; the config's orientation flag picks the
     * portrait or landscape variant.
     */
    private fun getFallbackIntent(): Intent {
        val screenOrientationPortrait = mobileAuthConfig.isScreenOrientationPortrait
        val activityName: String =
            if (screenOrientationPortrait) {
                "com.garmin.android.library.mobileauth.ui.OAuth2ITSignInActivity"
            } else {
                "com.garmin.android.library.mobileauth.ui.OAuth2ITSignInActivityLandscape"
            }
        val fallbackIntent = Intent()
        fallbackIntent.setClassName(appContext.packageName, activityName)
        return fallbackIntent
    }

    /**
     * Gets an OAuth2IT from a GC OAuth1 credential.
     */
    private fun getOAuth2ITFromOAuth1GC(oAuth1GCThisAppOrOtherApp: OAuth1ConnectData?): OAuth2ITCredentialsResponse? {
        // A missing OAuth1 credential gives null without a request, so callers can pass nullable
        // fields unchecked.
        oAuth1GCThisAppOrOtherApp ?: return null
        return try {
            logger.debug("getOAuth2ITFromOAuth1GC: calling 'ITAuth2UsingGCAuth1Request'...")
            // Blocks the subscribing thread until the exchange finishes, and the cast expects an
            // ITAuth2Response. A null client ID makes the !! throw inside the try, which is logged
            // and turned into null.
            val itAuth2Response =
                ITAuth2UsingGCAuth1Request(
                    environment,
                    mobileAuthConfig.oAuth2ITClientID!!,
                    oAuth1GCThisAppOrOtherApp.userToken
                ).blockingGet() as ITAuth2Response

            val responseCode = itAuth2Response.httpResponseCode

            // Only 200 counts as success; any other code is logged and yields null, so the caller
            // tries its next source.
            if (200 == responseCode) {
                // In DEFAULT mode the new OAuth2IT is stored on the system account before the
                // response is built; in other modes getSystemAcctMgr is null and nothing is
                // stored.
                getSystemAcctMgr()
                    ?.updateAccount(appContext, itAuth2Response.oAuth2ITData!!)

                OAuth2ITCredentialsResponse(
                    true,
                    null,
                    itAuth2Response.oAuth2ITData,
                    null,
                    null
                )
            } else {
                logger.warn(
                    "getOAuth2ITFromOAuth1GC: response code " +
                        responseCode + " -> " +
                        (itAuth2Response.error ?: "")
                )
                null
            }
        } catch (e: Throwable) {
            // Rate-limit failures are rethrown so subscribeActual can end the whole chain with
            // onError; every other failure becomes null, which the chain treats like a missing
            // credential.
            if (MobileAuthUtil.isRateLimitedException(e)) {
                logger.warn("getOAuth2ITFromOAuth1GC: ${e.message}")
                throw e
            } else {
                logger.error("getOAuth2ITFromOAuth1GC", e)
                null
            }
        }
    }

    /**
     * Gets an OAuth2IT from a DI OAuth2 credential.
     */
    private fun getOAuth2ITFromOAuth2DI(oAuth2DI: OAuth2DIData?): OAuth2ITCredentialsResponse? {
        // Same flow as the OAuth1 exchange but sends the DI access token; a null DI credential
        // gives null without a request.
        oAuth2DI ?: return null
        return try {
            logger.debug("getOAuth2ITFromOAuth2DI: calling 'ITAuth2UsingDIAuth2Request'...")

            val itAuth2Response =
                ITAuth2UsingDIAuth2Request(
                    environment,
                    mobileAuthConfig.oAuth2ITClientID!!,
                    oAuth2DI.accessToken
                ).blockingGet() as ITAuth2Response
            val responseCode = itAuth2Response.httpResponseCode

            if (200 == responseCode) {
                getSystemAcctMgr()
                    ?.updateAccount(appContext, itAuth2Response.oAuth2ITData!!)

                OAuth2ITCredentialsResponse(
                    true,
                    null,
                    itAuth2Response.oAuth2ITData,
                    null,
                    null
                )
            } else {
                logger.warn(
                    "getOAuth2ITFromOAuth2DI: response code " +
                        responseCode + " -> " +
                        (itAuth2Response.error ?: "")
                )
                null
            }
        } catch (e: Throwable) {
            if (MobileAuthUtil.isRateLimitedException(e)) {
                logger.warn("getOAuth2ITFromOAuth2DI: ${e.message}")
                throw e
            } else {
                logger.error("getOAuth2ITFromOAuth2DI", e)
                null
            }
        }
    }

    /**
     * Gets an OAuth2IT from another app's OAuth2IT.
     */
    private fun getOAuth2ITFromOtherAppOAuth2IT(otherAppOAuth2IT: OAuth2ITData?): OAuth2ITCredentialsResponse? {
        // Here the blockingGet result is taken as the OAuth2IT itself, with no response code to
        // check, so only a thrown error makes this return null.
        otherAppOAuth2IT ?: return null
        return try {
            logger.debug("getOAuth2ITFromOtherAppOAuth2IT: calling 'ITAuth2UsingITOAuth2'...")

            val oAuth2ITData =
                ITAuth2UsingITOAuth2(
                    environment,
                    mobileAuthConfig.oAuth2ITClientID!!,
                    otherAppOAuth2IT.accessToken
                ).blockingGet()

            getSystemAcctMgr()
                ?.updateAccount(appContext, oAuth2ITData)

            OAuth2ITCredentialsResponse(
                true,
                null,
                oAuth2ITData,
                null,
                null
            )
        } catch (e: Throwable) {
            if (MobileAuthUtil.isRateLimitedException(e)) {
                logger.warn("getOAuth2ITFromOtherAppOAuth2IT: ${e.message}")
                throw e
            } else {
                logger.error("getOAuth2ITFromOtherAppOAuth2IT", e)
                null
            }
        }
    }

    /**
     * Non-null only in DEFAULT mode; this one check decides whether credentials are written to or
     * cleared from the system account and whether other apps' credentials are consulted at all.
     */
    private fun getSystemAcctMgr() = if (AuthenticationHelper.Mode.DEFAULT == mode) SystemAcctMgr else null

    /**
     * Utility to respond successfully with the given response.
     *
     * @param observer callback
     */
    private fun respond(
        observer: SingleObserver<in OAuth2ITCredentialsResponse>,
        response: OAuth2ITCredentialsResponse
    ) {
        // Every caller returns right after this, apart from a delegate notification, so the
        // observer succeeds at most once per subscription.
        observer.onSuccess(response)
    }

    /**
     * If the given OAuth2IT credential is valid, returns a response that contains the OAuth2IT.
     * @param oAuth2IT data to validate.
     */
    internal fun getOAuth2ITTokensIfValid(oAuth2IT: OAuth2ITData): OAuth2ITCredentialsResponse {
        // Outcome by status: 200 returns the same credential as a success; 4xx returns a failure
        // with no fallback intent; any other code or exception returns a failure with the sign-in
        // intent. For example, 401 gives success=false and no intent, while 503 is thrown, caught
        // below, and gives the intent.
        logger.debug("getOAuth2ITTokensIfValid")

        try {
            val tokenInfoResponse =
                ITValidateAuth2Request(environment, oAuth2IT.accessToken).blockingGet() as ITAuth2TokenInfoResponse

            return if (200 == tokenInfoResponse.httpResponseCode) {
                OAuth2ITCredentialsResponse(
                    true,
                    null,
                    oAuth2IT,
                    null,
                    null
                )
            } else if (400 <= tokenInfoResponse.httpResponseCode &&
                500 > tokenInfoResponse.httpResponseCode
            ) {
                OAuth2ITCredentialsResponse(
                    false,
                    null,
                    null,
                    tokenInfoResponse.error,
                    null
                )
            } else {
                // Thrown only to reach the catch below, which turns it into a fallback response;
                // rate-limit errors are caught there too, so this method returns rather than
                // throws.
                throw Throwable(
                    "getOAuth2ITTokensIfValid: response code ${tokenInfoResponse.httpResponseCode}" +
                        ":\n${tokenInfoResponse.error ?: ""}"
                )
            }
        } catch (t: Throwable) {
            logger.error("getOAuth2ITTokensIfValid", t)

            return OAuth2ITCredentialsResponse(
                false,
                getFallbackIntent(),
                null,
                t.message,
                t
            )
        }
    }

    /**
     * Provides opportunity for subclasses to customize what they do to obtain credentials,
     * before falling back to the logic in this abstract base class.
     *
     * @param oAuth2ITData from the stored credential.
     * @return Response containing credentials if any were obtained.
     */
    abstract fun getOrRefresh(oAuth2ITData: OAuth2ITData?): OAuth2ITCredentialsResponse?

    /**
     * If the given OAuth2IT credential needs to be refreshed, does so and returns a response
     * that contains the OAuth2IT.
     *
     * @param oAuth2IT data to validate.
     */
    internal fun refreshOAuth2ITTokens(oAuth2IT: OAuth2ITData): OAuth2ITCredentialsResponse? {
        // Outcomes: 200 with data stores it and reports REFRESHED; 200 without data returns null;
        // 4xx clears the stored OAuth2IT and returns null; other codes and exceptions return a
        // failure with the sign-in intent, except rate limits, which are rethrown.
        logger.debug("refreshOAuth2ITTokens")
        // Set just before the non-4xx failure is thrown so the catch does not report it to the
        // delegate a second time; a 503, for example, reaches itOAuth2UpdateComplete once.
        var updateCompleteReported = false

        try {
            // The delegate hears the start before the request, so every exit below reports a
            // completion to pair with it, except the 200-without-data case.
            credentialUpdateDelegate?.itOAuth2UpdateStarted()
            val itAuth2Response =
                ITRefreshAuth2Request(
                    environment,
                    mobileAuthConfig.oAuth2ITClientID!!,
                    oAuth2IT.refreshToken
                ).blockingGet() as ITAuth2Response

            return if (200 == itAuth2Response.httpResponseCode) {
                if (itAuth2Response.oAuth2ITData != null) {
                    val newOAuth2IT = itAuth2Response.oAuth2ITData
                    getSystemAcctMgr()?.updateAccount(appContext, itAuth2Response.oAuth2ITData!!)

                    val successResponse = OAuth2ITCredentialsResponse(
                        true,
                        null,
                        newOAuth2IT,
                        null,
                        null
                    )

                    // The delegate is told only after the new credential is stored and the
                    // response built.
                    credentialUpdateDelegate?.itOAuth2UpdateComplete(CredentialUpdateMethod.REFRESHED, null)

                    successResponse
                } else {
                    null
                }
            } else if (400 <= itAuth2Response.httpResponseCode &&
                500 > itAuth2Response.httpResponseCode
            ) {
                val clearingMessage = "refreshOAuth2ITTokens: received a " + itAuth2Response
                    .httpResponseCode + ", clearing oAuth2 from system account"
                logger.debug(clearingMessage)
                // In DEFAULT mode a 4xx drops the stored OAuth2IT from the system account;
                // returning null rather than a failure lets the caller go on to other sources.
                getSystemAcctMgr()?.clearOAuth2ITData(appContext)
                credentialUpdateDelegate?.itOAuth2UpdateComplete(
                    CredentialUpdateMethod.NONE,
                    Exception(clearingMessage)
                )

                null
            } else {
                val failure = Throwable(
                    "refreshOAuth2ITTokens: response code ${itAuth2Response.httpResponseCode}" +
                        ":\n${itAuth2Response.error ?: ""}"
                )
                credentialUpdateDelegate?.itOAuth2UpdateComplete(
                    CredentialUpdateMethod.NONE,
                    failure
                )
                updateCompleteReported = true
                throw failure
            }
        } catch (t: Throwable) {
            // Exceptions thrown by the request itself have not been reported yet, so they are
            // reported here with NONE.
            if (!updateCompleteReported) credentialUpdateDelegate?.itOAuth2UpdateComplete(CredentialUpdateMethod.NONE, t)
            if (MobileAuthUtil.isRateLimitedException(t)) {
                logger.warn("refreshOAuth2ITTokens: ${t.message}")
                // Rethrown after the delegate has been told; if it propagates out to
                // subscribeActual, the chain ends with onError.
                throw t
            } else {
                logger.error("refreshOAuth2ITTokens", t)
            }

            // The non-rate-limit failure comes back as an unsuccessful response carrying the
            // sign-in intent, the message and the cause.
            return OAuth2ITCredentialsResponse(
                false,
                getFallbackIntent(),
                null,
                t.message,
                t
            )
        }
    }

    override fun subscribeActual(observer: SingleObserver<in OAuth2ITCredentialsResponse>) {
        // onSubscribe has to come before any onSuccess or onError; the empty disposable means
        // disposing cannot stop requests already blocking.
        observer.onSubscribe(Disposables.empty())
        // With no stored credentials, the same-app steps are skipped and only other apps'
        // credentials, in DEFAULT mode, are tried.
        if (account.credentials != null) {
            val credentials = account.credentials!!

            try {
                // The subclass hook goes first; a non-null result, even an unsuccessful one, is
                // delivered as is and ends the chain.
                val exchangeFromThisApp = getOrRefresh(credentials.oAuth2ITData)
                if (exchangeFromThisApp != null) {
                    respond(observer, exchangeFromThisApp)
                    return
                }
            } catch (t: Exception) {
                // A rate limit from the hook ends the chain; any other exception falls through to
                // the exchanges below.
                if (callObserverIfRateLimitedException(observer, t)) {
                    return
                }
            }

            // If we got here, then credentials existed but did not yield an OAuth2IT,
            // so try exchanging this app's other credentials for one.
            credentialUpdateDelegate?.itOAuth2UpdateStarted()
            // The delegate was just told an update started; from here, each successful or
            // rate-limited exit reports itOAuth2UpdateComplete.
            try {
                // Re-use this DI OAuth2 Credential, if possible, to get an OAuth2IT.
                val exchangeFromThisAppValue =
                    getOAuth2ITFromOAuth2DI(credentials.oAuth2DIData)
                // The success check guards the exchange result; the helpers return either a
                // successful response or null.
                if ((exchangeFromThisAppValue != null) &&
                    exchangeFromThisAppValue.success
                ) {
                    // The observer is answered before the delegate hears EXCHANGED_SAME_APP.
                    respond(observer, exchangeFromThisAppValue)
                    credentialUpdateDelegate?.itOAuth2UpdateComplete(
                        CredentialUpdateMethod.EXCHANGED_SAME_APP,
                        null
                    )
                    return
                }
            } catch (t: Exception) {
                // A rate limit reports NONE to the delegate and ends the chain, so the OAuth1
                // exchange below is not attempted.
                if (callObserverIfRateLimitedException(observer, t)) {
                    credentialUpdateDelegate?.itOAuth2UpdateComplete(
                        CredentialUpdateMethod.NONE,
                        t
                    )
                    return
                }
            }

            // Reached only when the DI exchange gave nothing; the GC OAuth1 credential is this
            // app's last own source.
            try {
                // Fall down to this same-app OAuth1 credential, if it exists
                val exchangeFromThisAppValue =
                    getOAuth2ITFromOAuth1GC(credentials.oAuth1ConnectData)
                if ((exchangeFromThisAppValue != null) &&
                    exchangeFromThisAppValue.success
                ) {
                    respond(observer, exchangeFromThisAppValue)
                    credentialUpdateDelegate?.itOAuth2UpdateComplete(
                        CredentialUpdateMethod.EXCHANGED_SAME_APP,
                        null
                    )
                    return
                }
            } catch (t: Exception) {
                if (callObserverIfRateLimitedException(observer, t)) {
                    credentialUpdateDelegate?.itOAuth2UpdateComplete(
                        CredentialUpdateMethod.NONE,
                        t
                    )
                    return
                }
            }
        }

        // Other apps' credentials are only checked in the default mode.
        val systemAcctMgr = getSystemAcctMgr()
        // Reached when the account has no credentials or none of its own produced an OAuth2IT;
        // outside DEFAULT mode this whole block is skipped.
        if (systemAcctMgr != null) {
            // Try credentials from other apps...
            val otherAppCredentialMap = systemAcctMgr.getOtherAppCredentialMap(appContext)

            // Apps are scanned in up to three passes by credential type, in fixed preference: DI
            // OAuth2, then OAuth2IT, then OAuth1. Within a pass, apps are tried in the map's
            // iteration order and the first non-null result wins.
            if (otherAppCredentialMap != null) {
                // Prefer other apps with DI OAuth2 credentials, use them to get an OAuth2IT
                val otherAppDICredentials =
                    otherAppCredentialMap.filter { it.value.oAuth2DIData != null }
                otherAppDICredentials.forEach {
                    try {
                        // Re-use this DI OAuth2 Credential from another app, if possible,
                        // to get an OAuth2IT.
                        val exchangeFromOtherAppResult =
                            getOAuth2ITFromOAuth2DI(it.value.oAuth2DIData)
                        // Non-null is enough here because the helper returns only successful
                        // responses or null.
                        if (exchangeFromOtherAppResult != null) {
                            respond(observer, exchangeFromOtherAppResult)
                            credentialUpdateDelegate?.itOAuth2UpdateComplete(
                                CredentialUpdateMethod.EXCHANGED_OTHER_APP,
                                null
                            )
                            return
                        }
                    } catch (t: Exception) {
                        // A rate limit stops the loop and the whole chain; other failures move on
                        // to the next app.
                        if (callObserverIfRateLimitedException(observer, t)) {
                            credentialUpdateDelegate?.itOAuth2UpdateComplete(
                                CredentialUpdateMethod.NONE,
                                t
                            )
                            return
                        }
                    }
                }

                // Secondly, prefer an OAuth2IT directly from other apps, '.oAuth2IT'
                val otherAppOAuth2ITCredentials =
                    otherAppCredentialMap.filter { it.value.oAuth2ITData != null }
                // Reached only if no app's DI credential could be exchanged.
                otherAppOAuth2ITCredentials.forEach {
                    try {
                        val exchangeOAuth2ITFromOtherAppOAuth2IT =
                            getOAuth2ITFromOtherAppOAuth2IT(it.value.oAuth2ITData)
                        if (exchangeOAuth2ITFromOtherAppOAuth2IT != null) {
                            respond(observer, exchangeOAuth2ITFromOtherAppOAuth2IT)
                            credentialUpdateDelegate?.itOAuth2UpdateComplete(
                                CredentialUpdateMethod.EXCHANGED_OTHER_APP,
                                null
                            )
                            return
                        }
                    } catch (t: Exception) {
                        if (callObserverIfRateLimitedException(observer, t)) {
                            credentialUpdateDelegate?.itOAuth2UpdateComplete(
                                CredentialUpdateMethod.NONE,
                                t
                            )
                            return
                        }
                    }
                }

                // Lastly, settle for the OAuth1 credential from any app
                val otherAppOAuth1Credentials =
                    otherAppCredentialMap.filter { it.value.oAuth1ConnectData != null }
                // Reached only if no DI or OAuth2IT credential from any app worked.
                otherAppOAuth1Credentials.forEach {
                    try {
                        val exchangeFromOtherAppResult =
                            getOAuth2ITFromOAuth1GC(it.value.oAuth1ConnectData)
                        if (exchangeFromOtherAppResult != null) {
                            respond(observer, exchangeFromOtherAppResult)
                            credentialUpdateDelegate?.itOAuth2UpdateComplete(
                                CredentialUpdateMethod.EXCHANGED_OTHER_APP,
                                null
                            )
                            return
                        }
                    } catch (t: Exception) {
                        if (callObserverIfRateLimitedException(observer, t)) {
                            credentialUpdateDelegate?.itOAuth2UpdateComplete(
                                CredentialUpdateMethod.NONE,
                                t
                            )
                            return
                        }
                    }
                }
            }
        }

        // Fall through when no valid credential was found/available to use
        val exhaustedException = CredentialExchangesExhaustedException("")
        // Still onSuccess, not onError: the response carries success=false, the sign-in intent and
        // the exhausted exception. Its message records whether other apps were skipped, which is
        // true outside DEFAULT mode.
        observer.onSuccess(
            OAuth2ITCredentialsResponse(
                false,
                getFallbackIntent(),
                null,
                "exhausted all methods of obtaining credentials (skipUsingOtherAppsCredentials " +
                    "${getSystemAcctMgr() == null})",
                exhaustedException
            )
        )
        // The delegate is told last, with NONE; when the account had no credentials, it gets this
        // completion without an earlier start call.
        credentialUpdateDelegate?.itOAuth2UpdateComplete(
            CredentialUpdateMethod.NONE,
            exhaustedException
        )
    }
}
