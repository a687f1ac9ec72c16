/*
 * Returns OAuth1 Connect credentials, reusing stored ones when present. Otherwise it obtains a DI
 * OAuth2 credential through GetOAuth2DICredentials and exchanges it with the server through
 * GCOAuth1UsingDIOAuth2Request. The work runs on Dispatchers.IO. A freshly exchanged credential is
 * written through SystemAcctMgr.updateAccount before the success response is built and the
 * delegate is told. Failures become an unsuccessful response carrying a message, except rate-limit
 * exceptions, which are rethrown after the delegate has been notified.
 */
package com.garmin.android.library.mobileauth.biz

import android.content.Context

import com.garmin.android.library.mobileauth.AuthenticationHelper
import com.garmin.android.library.mobileauth.MobileAuthUtil
import com.garmin.android.library.mobileauth.http.gc.GCOAuth1UsingDIOAuth2Request
import com.garmin.android.library.mobileauth.model.CredentialUpdateDelegate
import com.garmin.android.library.mobileauth.model.CredentialUpdateMethod
import com.garmin.android.library.mobileauth.model.Credentials
import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.android.library.mobileauth.model.MobileAuthConfig
import com.garmin.android.library.mobileauth.model.OAuth1ConnectCredentialsResponse
import com.garmin.android.library.mobileauth.model.OAuth1ConnectData
import com.garmin.android.library.mobileauth.model.OAuth1ConnectDataWithMFA
import com.garmin.android.library.mobileauth.model.OAuth2DIData

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * Algorithm Objectives:
 *
 * Given an [OAuth2DIData], an OAuth1 consumer, and optionally an MFA Token:
 * * Return the existing OAuth1Connect credentials, or
 * * Exchange the OAuth2DI credential for the user's OAuth1Connect credentials
 *
 * Update persistence store with new credentials
 *
 * Return a result that should be sent back to the calling client.
 *
 */

internal class GetOAuth1GCCredentials(
    val appContext: Context,
    val credentials: Credentials,
    val mobileAuthConfig: MobileAuthConfig,
    val environment: GarminEnvironment,
    val customerGUID: String,
    val mfaToken: String?,
    val mode: AuthenticationHelper.Mode,
    private val credentialUpdateDelegate: CredentialUpdateDelegate?
) {
    private val logger = MobileAuthUtil.getMALogger("GetOAuth1GCCredentials")

    suspend fun execute(): OAuth1ConnectCredentialsResponse = withContext(CoroutineName("GetOAuth1GCCredentials") + Dispatchers.IO) {

        // Stored OAuth1 data short-circuits everything: no network call, no persistence and no
        // delegate callbacks.
        if (credentials.oAuth1ConnectData != null) {
            OAuth1ConnectCredentialsResponse(true, credentials.oAuth1ConnectData, null)
        } else {

            try {

                // The started callback fires before the DI lookup. Each outcome below, whether
                // success, unusable DI or exception, then reports connectOAuth1UpdateComplete to
                // the delegate.
                credentialUpdateDelegate?.connectOAuth1UpdateStarted()

                // Any mode other than DEFAULT sets skipUsingOtherAppsCredentials to true. The DI
                // result from blockingGet is used directly in this coroutine.
                val oAuth2DIResponse = GetOAuth2DICredentials(
                    appContext, credentials, mobileAuthConfig, environment, customerGUID,
                    skipUsingOtherAppsCredentials = mode != AuthenticationHelper.Mode.DEFAULT,
                    mfaToken = mfaToken, mode = mode, credentialUpdateDelegate = credentialUpdateDelegate
                ).blockingGet()
                if (oAuth2DIResponse.success) {
                    // The !! throws if the config has no OAuth1 consumer for this environment. The
                    // catch below turns that into a failed response.
                    val oAuth1Consumer = mobileAuthConfig.getOAuth1ConnectConsumer(environment)!!
                    // A successful DI response is assumed to carry oAuth2DIData, and the !! fails
                    // into the catch otherwise.
                    val rawResponse = GCOAuth1UsingDIOAuth2Request(environment, oAuth2DIResponse.oAuth2DIData!!, oAuth1Consumer).callServer()
                    val result: OAuth1ConnectDataWithMFA

                    // A non-JSON body throws JSONException here, which ends up as a failed
                    // response with that exception's message.
                    val jsonResponse = JSONObject(rawResponse)
                    with (jsonResponse) {
                        // A missing or empty token or secret is treated as a failure. The thrown
                        // message becomes the error text of the returned response.
                        val token = optString("token", "")
                        if (token.isEmpty()) {
                            throw Exception("responseCode 200, but token missing")
                        }

                        val secret = optString("secret", "")
                        if (secret.isEmpty()) {
                            throw Exception("responseCode 200, but secret missing")
                        }

                        val oAuth1ConnectData = OAuth1ConnectData(token, secret)
                        result = OAuth1ConnectDataWithMFA(null, oAuth1ConnectData)

                        // The account is updated before the delegate hears of completion, so
                        // listeners reacting to the callback see the stored credential.
                        SystemAcctMgr.updateAccount(appContext, result, false)

                        val response = OAuth1ConnectCredentialsResponse(true, result.oAuth1ConnectData, null)
                        credentialUpdateDelegate?.connectOAuth1UpdateComplete(CredentialUpdateMethod.EXCHANGED_SAME_APP, null)
                        // The labelled return is needed because this code sits inside the with
                        // lambda; it exits the withContext block with the response.
                        return@withContext response
                    }

                } else {

                    // The DI operation's own error text is embedded so the caller can see why the
                    // exchange was not attempted.
                    val message = "exchange impossible due to usable 'OAuth2DI' credential -> ${oAuth2DIResponse.error}"
                    val result = OAuth1ConnectCredentialsResponse(false, null, message)
                    credentialUpdateDelegate?.connectOAuth1UpdateComplete(CredentialUpdateMethod.NONE, Exception(message))
                    return@withContext result
                }

            } catch (exc: Exception) {

                credentialUpdateDelegate?.connectOAuth1UpdateComplete(CredentialUpdateMethod.NONE, exc)

                // Rate-limit errors propagate to the caller as exceptions rather than a response.
                // The delegate has already received the failure above.
                if (MobileAuthUtil.isRateLimitedException(exc)) {
                    logger.warn(exc.message)
                    throw exc
                } else {
                    logger.error("", exc)
                }

                // An exception without a message yields an empty error string rather than null.
                return@withContext OAuth1ConnectCredentialsResponse(false, null, exc.message ?: "")
            }
        }
    }

}
