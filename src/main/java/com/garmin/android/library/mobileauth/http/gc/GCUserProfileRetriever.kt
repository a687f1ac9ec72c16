/*
 * Fetches the signed-in user's social profile with a GET request, using the request machinery
 * inherited from GCNoBodyRequest. perform wraps execute() in a Single and stores that
 * subscription's emitter. The response-code callback then completes the emitter with the body
 * text, or fails it with the code and URL. The emitter is lateinit, so the callback only works
 * after perform has assigned it.
 */
package com.garmin.android.library.mobileauth.http.gc

import com.garmin.android.library.mobileauth.MobileAuthUtil
import com.garmin.android.library.mobileauth.model.GCUserProfileRetrieverResponse
import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.android.library.mobileauth.model.OAuth1ConnectConsumer
import com.garmin.android.library.mobileauth.model.OAuth1ConnectData
import com.garmin.android.library.mobileauth.model.OAuth2DIData
import com.garmin.android.library.mobileauth.util.readString
import io.reactivex.Single
import io.reactivex.SingleEmitter
import java.net.HttpURLConnection
import java.net.URL

internal class GCUserProfileRetriever(
    environment: GarminEnvironment,
    oAuth1ConnectData: OAuth1ConnectData? = null,
    oAuth1ConnectConsumer: OAuth1ConnectConsumer? = null,
    oAuth2DIData: OAuth2DIData? = null
) : GCNoBodyRequest(
    GCCommonHttp.Companion.RequestMethod.GET,
    "/userprofile-service/socialProfile",
    environment,
    oAuth1ConnectData,
    oAuth1ConnectConsumer,
    oAuth2DIData
) {

    private val logger by lazy { MobileAuthUtil.getMALogger("GCUserProfileRetriever") }

    private lateinit var emitter: SingleEmitter<GCUserProfileRetrieverResponse>

    override fun onNonRateLimitResponseCodeAvailable(url: URL, responseCode: Int) {
        val ex: Exception
        if (HttpURLConnection.HTTP_OK == responseCode) {
            logger.debug("responseCode $responseCode")
            // On HTTP 200 the body read from inputStream becomes the response text; a null stream
            // gives an empty string instead of an error.
            emitter.onSuccess(GCUserProfileRetrieverResponse(url, inputStream?.readString() ?: ""))
        } else {
            ex = Exception("$responseCode: $url")
            logger.error("", ex)
            emitter.onError(ex)
        }
    }

    // region - Public Interface
    fun perform(): Single<GCUserProfileRetrieverResponse> =
        Single.create { emitter ->
            try {
                // This must be assigned before execute(), because the response callback reads it.
                // Each new subscription overwrites the emitter held by this shared instance.
                this.emitter = emitter
                execute()
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }
    // endregion
}
