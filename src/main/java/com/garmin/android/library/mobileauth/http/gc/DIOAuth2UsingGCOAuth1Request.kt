/*
 * Exchanges the signed-in account's OAuth1 user token for DI OAuth2 data by POSTing to the
 * exchange endpoint, which is signed with the app's OAuth1 consumer and can carry an optional MFA
 * token as a form body. perform wraps execute in a Single and stores the subscriber's emitter
 * first, because execute calls onNonRateLimitResponseCodeAvailable synchronously, before it
 * returns. That callback reads and parses the response while the connection is still open. It then
 * emits either the parsed OAuth2 data or an error.
 */
package com.garmin.android.library.mobileauth.http.gc

import android.annotation.SuppressLint
import com.garmin.android.library.mobileauth.MobileAuthUtil
import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.android.library.mobileauth.model.OAuth1ConnectConsumer
import com.garmin.android.library.mobileauth.model.OAuth1ConnectData
import com.garmin.android.library.mobileauth.model.OAuth2DIData
import com.garmin.android.library.mobileauth.model.OAuth2DIDataWithMFA
import com.garmin.android.library.mobileauth.util.readString
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import org.json.JSONException
import org.slf4j.Logger
import java.net.HttpURLConnection
import java.net.URL

/**
 * A call to generate DI OAuth2 tokens using the current GC Mobile sign in token.
 */
internal class DIOAuth2UsingGCOAuth1Request(
    environment: GarminEnvironment,
    // thisAppOAuth1ConnectData-- OAuth1 user token and secret from the logged in account
    thisAppOAuth1ConnectData: OAuth1ConnectData,
    private val mfaToken: String?,
    // thisAppOAuth1ConnectConsumer-- typically the OAuth1 consumer key and secret
    // for this mobile auth app, for the given target infrastructure
    thisAppOAuth1ConnectConsumer: OAuth1ConnectConsumer
) : GCCommonHttp(
    httpRequestMethod = GCCommonHttp.Companion.RequestMethod.POST,
    environment = environment,
    uri = "/oauth-service/oauth/exchange/user/2.0",
    oAuth1ConnectData = thisAppOAuth1ConnectData,
    oAuth1ConnectConsumer = thisAppOAuth1ConnectConsumer
) {
    /**
     * Set by perform on each subscription; reading it before perform runs throws
     * UninitializedPropertyAccessException, so the callbacks only work when reached through
     * perform.
     */
    private lateinit var emitter: SingleEmitter<OAuth2DIData>

    private val logger: Logger by lazy { MobileAuthUtil.getMALogger("DIOAuth2UsingGCOAuth1Request") }

    /**
     * Wraps the message in an Exception so the log entry carries a stack trace, then fails the
     * Single with that same exception.
     */
    private fun emitError(msg: String) {
        val e = Exception(msg)
        logger.error("", e)
        emitter.onError(e)
    }

    /**
     * A null or blank token sends no body at all, so the base class skips the output stream and
     * the Content-Type header. Otherwise the token is form-encoded, e.g. "a b" becomes
     * "mfa_token=a+b".
     */
    override fun buildPOSTBody(): String? = if (mfaToken.isNullOrBlank()) {
        null
    } else {
        "mfa_token=" + urlEncode(mfaToken)
    }

    /**
     * Declaring the form content type makes GCCommonHttp pass the mfa_token body to the OAuth1
     * signer.
     */
    override fun getRequestContentType() = CONTENT_TYPE_WWW_FORM_URLENCODED

    @SuppressLint("VisibleForTests")
    override fun onNonRateLimitResponseCodeAvailable(url: URL, responseCode: Int) {
        // Only a 200 is parsed; any other code reaching this callback fails the Single with the
        // code in its message.
        if (HttpURLConnection.HTTP_OK == responseCode) {
            try {
                val inputStream = this.inputStream
                if (inputStream == null) {
                    emitError("null response InputStream")
                    return
                }

                // use closes the stream after parsing, and only the inner OAuth2 data is emitted.
                // A JSONException is caught below, while other exceptions propagate out of execute
                // to perform's catch.
                inputStream.use { iStream ->
                    val mfaOAuth2DIData = OAuth2DIDataWithMFA.fromGCJsonStr(iStream.readString())

                    logger.debug("success")
                    emitter.onSuccess(mfaOAuth2DIData.oAuth2DIData)
                }
            } catch (e: JSONException) {
                emitError(e.stackTraceToString())
            }
        } else {
            emitError("responseCode $responseCode")
        }
    }

    /**
     * Returns a [Single] to perform work asynchronously on success:
     * @return [OAuth2DIData] with bearer access token.
     */
    internal fun perform() = Single.create<OAuth2DIData> { oObserver ->
        try {
            // Must be assigned before execute, since the response callback runs inside execute and
            // emits through this field.
            emitter = oObserver
            execute()
        } catch (e: Exception) {
            // Turns failures thrown by execute, such as I/O or uncaught parsing errors, into an
            // error on the Single.
            oObserver.onError(e)
        }
    }
}
