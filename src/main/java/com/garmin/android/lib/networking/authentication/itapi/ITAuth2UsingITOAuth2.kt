package com.garmin.android.lib.networking.authentication.itapi

import android.content.Context
import com.garmin.android.lib.networking.authentication.exceptions.AuthHttpException
import com.garmin.android.lib.networking.authentication.model.ITAuth2Response
import com.garmin.android.library.mobileauth.model.GarminEnvironment
import java.net.MalformedURLException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.slf4j.LoggerFactory

/**
 * Performs an HTTP POST using the OAuth2 IT Access token to the [ITAbstractPostForAuth2]'s URL and returns an [ITAuth2Response].
 *
 * @param requestedClientId The client id to authenticate with
 * @param validOAuth2ITAccessToken Access token used to authenticate the HTTP Post
 * @param clientId The client id of the caller application
 */
class ITAuth2UsingITOAuth2(
        private val environment: GarminEnvironment,
        private val requestedClientId: String,
        private val validOAuth2ITAccessToken: String,
        private val context: Context,
        private val clientId: String
) {
    @Throws(MalformedURLException::class)
    internal fun createRequest(): ITAbstractHttpRequest =
        ITAuth2UsingITAuth2Request(environment, requestedClientId, validOAuth2ITAccessToken, context, clientId)

    /**
     * Returns only a 200 response carrying OAuth2 data. Anything else throws AuthHttpException
     * with the response code.
     */
    suspend fun run(): ITAuth2Response {
        val logger = LoggerFactory.getLogger("ITAuth2UsingITOAuth2")

        return withContext(Dispatchers.IO) {
            try {
                logger.debug("calling 'ITAuth2UsingITAuth2Request'...")

                val request = createRequest()

                // this is the withContext scope, so the launched request is its child and is
                // cancelled with it.
                val result = request.runAsync<ITAuth2Response>(this)

                // 4xx responses arrive as results, not errors, so the status has to be checked
                // here.
                if (result.httpResponseCode != 200) {
                    throw AuthHttpException("ITAuth2UsingITAuth2Request response code ${result.httpResponseCode}:\n${result.error ?: ""}", result.httpResponseCode)
                } else if (result.oAuth2ITData == null) {
                    throw AuthHttpException("ITAuth2UsingITAuth2Request response code ${result.httpResponseCode}:\n${result.error ?: ""}", result.httpResponseCode)
                } else {
                    logger.debug("success")
                    result
                }
            } catch (throwable: Throwable) {
                logger.error("", throwable)

                // Rethrown unchanged, so callers may see AuthHttpException, IOException,
                // JSONException or RateLimitException.
                throw throwable
            }
        }
    }
}
