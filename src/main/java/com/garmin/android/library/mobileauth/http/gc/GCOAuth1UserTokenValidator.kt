/*
 * Checks whether an OAuth1 user token is still valid, using a GET to a path that embeds the token.
 * create builds that path and takes the consumer for the environment from the config. perform
 * stores the subscriber's emitter and calls execute, and the callback turns the response code into
 * a result. Both 200 and 401 complete successfully with the code, so callers must inspect it; only
 * other codes fail the Single.
 */
package com.garmin.android.library.mobileauth.http.gc

import com.garmin.android.library.mobileauth.MobileAuthUtil
import com.garmin.android.library.mobileauth.model.GCUserTokenValidatorResponse
import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.android.library.mobileauth.model.MobileAuthConfig
import com.garmin.android.library.mobileauth.model.OAuth1ConnectConsumer
import com.garmin.android.library.mobileauth.model.OAuth1ConnectData
import com.garmin.android.library.mobileauth.util.readString
import io.reactivex.Single
import io.reactivex.SingleEmitter
import org.slf4j.Logger
import java.net.HttpURLConnection
import java.net.URL

/**
 * Validate a Garmin OAuth1 user token
 */
internal class GCOAuth1UserTokenValidator(
    val uri: String,
    val environment: GarminEnvironment,
    oAuth1ConnectData: OAuth1ConnectData,
    oAuth1ConnectConsumer: OAuth1ConnectConsumer
) : GCNoBodyRequest(
    GCCommonHttp.Companion.RequestMethod.GET,
    uri,
    environment,
    oAuth1ConnectData,
    oAuth1ConnectConsumer
) {
    private lateinit var emitter: SingleEmitter<GCUserTokenValidatorResponse>
    private val logger: Logger by lazy { MobileAuthUtil.getMALogger("GCOAuth1UserTokenValidator") }

    companion object {
        fun create(environment: GarminEnvironment,
                   oAuth1ConnectData: OAuth1ConnectData,
                   mobileAuthConfig: MobileAuthConfig): GCOAuth1UserTokenValidator {

            // Example: user token abc gives "/oauth-service/oauth/abc/valid", with the token
            // inserted unchanged.
            val path = "/oauth-service/oauth/${oAuth1ConnectData.userToken}/valid"
            // The !! throws NullPointerException when the config has no consumer for this
            // environment.
            return GCOAuth1UserTokenValidator(path, environment, oAuth1ConnectData, mobileAuthConfig.getOAuth1ConnectConsumer(environment)!!)
        }
    }

    override fun onNonRateLimitResponseCodeAvailable(url: URL, responseCode: Int) {
        when (responseCode) {
            HttpURLConnection.HTTP_OK -> {
                logger.debug("responseCode $responseCode")

                // The body is kept as text and passed to the caller; a missing stream yields an
                // empty string.
                val responseBody = inputStream?.readString() ?: ""
                emitter.onSuccess(GCUserTokenValidatorResponse(responseCode, responseBody))
            }
            HttpURLConnection.HTTP_UNAUTHORIZED -> {
                logger.warn("responseCode $responseCode")
                // A 401 is a result rather than an error. The response carries only the code,
                // which tells the subscriber the token is not valid.
                emitter.onSuccess(GCUserTokenValidatorResponse(responseCode))
            }
            else -> {
                // Any other code, for example 403 or 500, fails the Single.
                val exception = Exception("responseCode $responseCode")
                logger.error(exception.message)
                emitter.onError(exception)
            }
        }
    }

    fun perform(): Single<GCUserTokenValidatorResponse> {
        // Each subscribe replaces the stored emitter and sends the request again. The emitter must
        // be set before execute because the callback emits through it.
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
