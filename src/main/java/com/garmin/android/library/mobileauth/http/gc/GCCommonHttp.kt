/*
 * Runs one HTTP request per execute call: it builds the URL from the environment's domain plus the
 * path, opens a Firebase-instrumented connection, and sets the agent headers, timeouts and method.
 * It then authorizes with a bearer token when OAuth2 data is present, or an OAuth1 signature
 * otherwise, writes any body, connects, and hands the status code from checkRateLimiting to the
 * subclass callback. Subclasses supply the body, content type and response handling. The
 * inputStream and errorStream getters read the shared connection field, so they are only useful
 * inside that callback, before the finally block disconnects.
 */
package com.garmin.android.library.mobileauth.http.gc

import com.garmin.android.lib.networking.oauth.signWithOAuth1
import com.garmin.android.library.mobileauth.AuthenticationHelper
import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.android.library.mobileauth.model.OAuth1ConnectConsumer
import com.garmin.android.library.mobileauth.model.OAuth1ConnectData
import com.garmin.android.library.mobileauth.model.OAuth2DIData
import com.garmin.android.library.mobileauth.model.toDIAuth2Domain
import com.garmin.android.library.mobileauth.util.checkRateLimiting
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Base class for initiating HTTP requests to GC
 */
internal abstract class GCCommonHttp(
    private val httpRequestMethod: GCCommonHttp.Companion.RequestMethod,
    private val uri: String,
    private val environment: GarminEnvironment,
    private val oAuth1ConnectData: OAuth1ConnectData? = null,
    private val oAuth1ConnectConsumer: OAuth1ConnectConsumer? = null,
    private val oAuth2DIData: OAuth2DIData? = null,
    private val useDIOAuth2Domain: Boolean = false
) {

    /**
     * Holds the connection from the most recent execute; it is null until the first call.
     */
    private var connection: HttpURLConnection? = null

    private fun addOAuth1Header(connection: HttpURLConnection, contentType: String, postBody: String?) {
        val eligibleContentType = "application/x-www-form-urlencoded"
        // OAuth1 signatures cover form-encoded parameters, so the body is only passed to the
        // signer for that content type; any other type is signed without it.
        val compatPostBody = if (eligibleContentType.equals(contentType, ignoreCase = true)) postBody else null

        // Reached only when no OAuth2 data was given, and then both the user data and the consumer
        // must be non-null or the !! throws.
        connection.signWithOAuth1(
            userToken = oAuth1ConnectData!!.userToken,
            userSecret = oAuth1ConnectData.userSecret,
            consumerKey = oAuth1ConnectConsumer!!.key,
            consumerSecret = oAuth1ConnectConsumer.secret,
            wwwFormUrlEncodedPostBody = compatPostBody
        )
    }

    // Will just return null from a GET method
    internal abstract fun buildPOSTBody(): String?

    internal abstract fun onNonRateLimitResponseCodeAvailable(url: URL, responseCode: Int)

    internal abstract fun getRequestContentType(): String

    /**
     * useDIOAuth2Domain selects the DI OAuth2 host; the default false uses the Connect API host.
     */
    private fun buildFullURL(): URL = if (useDIOAuth2Domain) {
        // DI OAuth2
        URL(environment.toDIAuth2Domain() + uri)
    } else {
        // non DI OAuth2
        URL(environment.hostConnectAPI + uri)
    }

    /**
     * Initiates the connection. URL through Firebase Perf Monitoring ([FirebasePerfUrlConnection]).
     * Handles rate limiting via [checkRateLimiting].
     */
    internal fun execute() {
        try {
            val url = buildFullURL()
            // Request properties must all be set before the output stream or connect opens the
            // connection, which is why the steps below run in this order.
            connection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
            connection?.let { conn ->
                conn.setRequestProperty("User-Agent", AuthenticationHelper.httpShortUserAgent)
                conn.setRequestProperty("X-Garmin-User-Agent", AuthenticationHelper.httpUserAgent)
                conn.connectTimeout = CONNECT_TIMEOUT
                conn.readTimeout = READ_TIMEOUT
                conn.doInput = true
                conn.useCaches = false
                conn.requestMethod = httpRequestMethod.name

                val requestContentType: String = getRequestContentType()
                // set oauth1 headers if we have uses oauth1 signer
                // set bearer token if we have uses oauth2
                val postBody = buildPOSTBody()
                // A bearer token takes precedence, so the OAuth1 fields are ignored whenever
                // OAuth2 data is supplied.
                if (oAuth2DIData != null) {
                    val token = oAuth2DIData.accessToken
                    conn.setRequestProperty("Authorization", "Bearer $token")
                } else {
                    addOAuth1Header(conn, requestContentType, postBody)
                }

                // A null body sends no Content-Type and enables no output, while an empty string
                // is still written as a zero-length body.
                if (null != postBody) {
                    val rawPostBody = postBody.toByteArray()
                    conn.doOutput = true
                    // The length is in bytes, not characters, e.g. "mfa_token=a+b" is 13 bytes.
                    conn.setFixedLengthStreamingMode(rawPostBody.size)
                    conn.setRequestProperty("Content-Type", requestContentType)

                    val os: OutputStream = conn.outputStream
                    os.write(rawPostBody)
                }

                conn.connect()
                // The subclass callback runs synchronously here, while the connection is still
                // open.
                onNonRateLimitResponseCodeAvailable(
                    url,
                    conn.checkRateLimiting()
                )
            }
        } finally {
            // Disconnects even when a step throws, and the exception still reaches the caller.
            connection?.disconnect()
        }
    }

    internal val inputStream: InputStream?
        get() = connection?.inputStream

    internal val errorStream: InputStream?
        get() = connection?.errorStream

    companion object {
        const val CONTENT_TYPE_WWW_FORM_URLENCODED = "application/x-www-form-urlencoded"
        /**
         * Both timeouts are in milliseconds, so 10 seconds each.
         */
        const val CONNECT_TIMEOUT = 10000
        const val READ_TIMEOUT = 10000

        /**
         * Form encoding in UTF-8, where spaces become "+".
         */
        fun urlEncode(s: String): String = URLEncoder.encode(s, "UTF-8")

        /**
         * Each name is used verbatim as the HTTP method string.
         */
        enum class RequestMethod {
            GET, DELETE, POST
        }
    }
}
