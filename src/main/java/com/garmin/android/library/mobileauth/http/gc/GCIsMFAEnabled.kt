/*
 * Asks the Connect API whether an account has MFA enabled, using a GET with no body. create picks
 * bearer-token authorization when OAuth2 data is given, and OAuth1 signing otherwise. perform
 * stores the emitter before execute, which synchronously calls back with the status code. On a 200
 * the callback emits the mfaEnabled flag from the JSON response.
 */
package com.garmin.android.library.mobileauth.http.gc

import com.garmin.android.library.mobileauth.MobileAuthUtil
import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.android.library.mobileauth.model.MobileAuthConfig
import com.garmin.android.library.mobileauth.model.OAuth1ConnectConsumer
import com.garmin.android.library.mobileauth.model.OAuth1ConnectData
import com.garmin.android.library.mobileauth.model.OAuth2DIData
import com.garmin.android.library.mobileauth.util.readString
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

/**
 * Requests to determine if a particular GC account has MFA enabled.
 */
internal class GCIsMFAEnabled(
    environment: GarminEnvironment,
    oAuth1ConnectData: OAuth1ConnectData? = null,
    oAuth1ConnectConsumer: OAuth1ConnectConsumer? = null,
    oAuth2DIData: OAuth2DIData? = null
) : GCNoBodyRequest(
    environment = environment,
    httpRequestMethod = GCCommonHttp.Companion.RequestMethod.GET,
    uri = "/oauth-service/oauth/isMFAEnabled",
    oAuth1ConnectData = oAuth1ConnectData,
    oAuth1ConnectConsumer = oAuth1ConnectConsumer,
    oAuth2DIData = oAuth2DIData
) {
    private lateinit var emitter: SingleEmitter<Boolean>

    override fun onNonRateLimitResponseCodeAvailable(url: URL, responseCode: Int) {
        // Any code other than 200 that reaches this callback fails the Single with the code in its
        // message.
        if (HttpURLConnection.HTTP_OK == responseCode) {
            LOGGER.debug("responseCode $responseCode")
            // An absent mfaEnabled key yields false. A null stream becomes "", which makes
            // JSONObject throw, and that exception is not caught here but surfaces through
            // perform's catch.
            emitter.onSuccess(
                JSONObject(inputStream?.readString() ?: "").optBoolean("mfaEnabled", false)
            )
        } else {
            emitError("responseCode $responseCode")
        }
    }

    /**
     * Logs the wrapped exception, then fails the Single with it.
     */
    private fun emitError(msg: String) {
        val e = Exception(msg)
        LOGGER.error("", e)
        emitter.onError(e)
    }

    /**
     * Returns a [Single] to perform work asynchronously on success:
     * @return A Boolean indicating whether MFA is enabled.
     */
    fun perform() = Single.create<Boolean> { oObserver ->
        try {
            // Must come before execute, because the response callback emits through this field
            // during execute.
            emitter = oObserver
            execute()
        } catch (e: Exception) {
            oObserver.onError(e)
        }
    }

    companion object {
        private val LOGGER = MobileAuthUtil.getMALogger("MFA#GCIsMFAEnabled")

        fun create(
            environment: GarminEnvironment,
            mobileAuthConfig: MobileAuthConfig? = null,
            oAuth1ConnectData: OAuth1ConnectData? = null,
            oAuth2DIData: OAuth2DIData? = null
        ): GCIsMFAEnabled {
            // The OAuth1 branch needs oAuth1ConnectData plus a config that yields a consumer for
            // the environment; a missing one throws from create itself rather than from the
            // Single.
            return if (oAuth2DIData != null) {
                GCIsMFAEnabled(
                    environment = environment,
                    oAuth2DIData = oAuth2DIData
                )
            } else {
                GCIsMFAEnabled(
                    environment = environment,
                    oAuth1ConnectData = oAuth1ConnectData!!,
                    oAuth1ConnectConsumer = mobileAuthConfig!!.getOAuth1ConnectConsumer(environment)!!
                )
            }
        }
    }
}
