/*
 * Exchanges DI OAuth2 data for an OAuth1 token with a form-encoded POST whose only field is this
 * app's consumer key. Unlike the Single-based requests, this works synchronously. callServer runs
 * execute, the response callback either stores the trimmed 200 body or throws, and callServer then
 * hands back the stored text for the caller to parse.
 */
package com.garmin.android.library.mobileauth.http.gc

import com.garmin.android.library.mobileauth.MobileAuthUtil
import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.android.library.mobileauth.model.OAuth1ConnectConsumer
import com.garmin.android.library.mobileauth.model.OAuth2DIData
import com.garmin.android.library.mobileauth.util.readString
import org.slf4j.Logger
import java.net.HttpURLConnection
import java.net.URL

/**
 * URL POST: /oauth-service/oauth/exchange/user/1.0
 *
 * Exchanges DI OAuth2 data for a GC OAuth1 token; [callServer] returns the raw JSON response body.
 */
internal class GCOAuth1UsingDIOAuth2Request(environment: GarminEnvironment,
                                            oAuth2DIData: OAuth2DIData,
                                            private val oAuth1ConnectConsumer: OAuth1ConnectConsumer
) : GCCommonHttp(
    GCCommonHttp.Companion.RequestMethod.POST,
    "/oauth-service/oauth/exchange/user/1.0",
    environment,
    null,
    null,
    oAuth2DIData,
    false
) {
    private val logger: Logger = MobileAuthUtil.getMALogger("GCOAuth1UsingDIOAuth2Request")

    /**
     * Set only by a 200 response with a non-blank body; callServer reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var rawJSONStr: String

    override fun getRequestContentType(): String {
        return "application/x-www-form-urlencoded"
    }

    private fun readServerResponseBody(): String? {

        val responseBody = inputStream?.use {
            it.readString()
        }
        return responseBody
    }

    override fun onNonRateLimitResponseCodeAvailable(url: URL, responseCode: Int) {
        when (responseCode) {
            HttpURLConnection.HTTP_OK -> {
                logger.debug("POST 200: $url")
                val srvrResponseBody = readServerResponseBody()

                // let runs even when the body is null, so isNullOrEmpty covers both a missing
                // stream and a whitespace-only body. For example, "  {}\n" is stored as "{}".
                srvrResponseBody?.trim().let {
                    if (it.isNullOrEmpty()) {
                        val errorMssg = "200 for [POST: $url] but empty response body"
                        logger.error(errorMssg)
                        throw Exception(errorMssg)
                    }

                    rawJSONStr = it
                }
            }
            else -> {
                // Errors are thrown rather than emitted, since there is no emitter. The message
                // carries only the code and URL.
                val errorMssg =  "POST $responseCode: $url"
                logger.error(errorMssg)
                throw Exception(errorMssg)
            }
        }
    }

    /**
     * consumer_key is the only form field, which matches the form-encoded content type declared
     * above.
     */
    override fun buildPOSTBody(): String {
        return "consumer_key=${urlEncode(oAuth1ConnectConsumer.key)}"
    }

    /**
     * Returns only when execute finishes without throwing and the callback has stored a body.
     */
    fun callServer(): String {
        execute()
        return rawJSONStr
    }
}
