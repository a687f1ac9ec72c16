/*
 * Asks the server, with a bodiless GET, for this app's own OAuth1 token and secret, passing
 * another app's token and secret plus this app's consumer to the base request. perform stores the
 * subscriber's emitter and calls execute. The response callback emits success only when a 200 body
 * is JSON with non-empty "token" and "secret" values; otherwise it emits an error that names the
 * other app's package.
 */
package com.garmin.android.library.mobileauth.http.gc

import android.text.TextUtils
import com.garmin.android.library.mobileauth.MobileAuthUtil
import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.android.library.mobileauth.model.OAuth1ConnectConsumer
import com.garmin.android.library.mobileauth.model.OAuth1ConnectData
import com.garmin.android.library.mobileauth.util.readString
import io.reactivex.Single
import io.reactivex.SingleEmitter
import org.json.JSONObject
import org.slf4j.Logger
import java.net.HttpURLConnection
import java.net.URL

/**
 * Requests a token and secret for this app's consumer, signing the request with another app's
 * OAuth1 token and secret.
 */
internal class GCOAuth1UserTokenSecretExchanger(environment: GarminEnvironment,
                                                otherAppToken: String,
                                                otherAppSecret: String,
                                                thisAppOAuth1ConnectConsumer: OAuth1ConnectConsumer,
                                                private val otherAppPackageName: String
) : GCNoBodyRequest(
    GCCommonHttp.Companion.RequestMethod.GET,
    "/oauth-service/oauth/tokens/consumer",
    environment,
    OAuth1ConnectData(otherAppToken, otherAppSecret),
    thisAppOAuth1ConnectConsumer
) {
    /**
     * Assigned by perform before execute; both emitError and the response callback emit through
     * it.
     */
    private lateinit var emitter: SingleEmitter<OAuth1ConnectData>
    private val logger: Logger by lazy { MobileAuthUtil.getMALogger("GCOAuth1UserTokenSecretExchanger") }

    /**
     * Logs with the exception attached so the stack trace is recorded, then ends the Single with
     * that exception.
     */
    private fun emitError(msg: String) {
        val exception = Exception(msg)
        logger.error("", exception)
        emitter.onError(exception)
    }

    override fun onNonRateLimitResponseCodeAvailable(url: URL, responseCode: Int) {
        when (responseCode) {
            HttpURLConnection.HTTP_OK -> {
                // A body that is not valid JSON makes the JSONObject constructor throw
                // JSONException instead of reaching emitError.
                inputStream?.use {
                    it.readString()
                }?.let { JSONObject(it) }?.let { jo ->
                    var token = ""
                    var secret = ""

                    // Missing values default to an empty string.
                    jo.optString("token", "").let { jValue ->
                        token = jValue
                    }
                    jo.optString("secret", "").let { jValue ->
                        secret = jValue
                    }

                    // Both values must be non-empty. A body such as {"token":"abc"} lands in the
                    // error branch because secret defaults to an empty string.
                    if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(secret)) {
                        logger.debug("success using credentials from $otherAppPackageName")
                        emitter.onSuccess(OAuth1ConnectData(token, secret))
                    }
                    else {
                        emitError("responseCode $responseCode, but GC sent empty token or secret value using credentials from $otherAppPackageName")
                    }
                } ?: run {
                    logger.error("no JSON found in server response input stream for response code 200")
                    emitError("no JSON found in server response input stream for response code 200")
                }
            }
            else -> {
                // Any non-200 code, including 401, fails the Single without reading the response
                // body.
                emitError("responseCode $responseCode using credentials from $otherAppPackageName")
            }
        }
    }

    internal fun perform(): Single<OAuth1ConnectData> {
        // Each subscription stores its own emitter and runs the request again; exceptions from
        // execute go to that subscriber's onError.
        return Single.create { emitter ->
            try {
                this.emitter = emitter
                execute()
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }
    }
}
