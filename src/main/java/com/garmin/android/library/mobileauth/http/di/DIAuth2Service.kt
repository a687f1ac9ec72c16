/*
 * Base for form-encoded POSTs to the OAuth2 token endpoint of a GarminEnvironment. A subclass
 * supplies only the body through buildBody. post opens the connection, sets fixed headers
 * including Basic auth from the OAuth2DIClient, writes the body and reads the reply. execute
 * parses the reply into OAuth2DIDataWithMFA, while executeForRaw returns the raw string, and both
 * throw when the status is not 200.
 */
package com.garmin.android.library.mobileauth.http.di

import android.annotation.SuppressLint

import com.garmin.android.library.mobileauth.AuthenticationHelper
import com.garmin.android.library.mobileauth.MobileAuthUtil
import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.android.library.mobileauth.model.OAuth2DIClient
import com.garmin.android.library.mobileauth.model.OAuth2DIDataWithMFA
import com.garmin.android.library.mobileauth.model.toBasicAuthHeaderValue
import com.garmin.android.library.mobileauth.model.toDIAuth2Domain
import com.garmin.android.library.mobileauth.util.checkRateLimiting
import com.garmin.android.library.mobileauth.util.readString
import com.google.firebase.perf.network.FirebasePerfUrlConnection

import java.io.UnsupportedEncodingException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

import org.slf4j.Logger

internal abstract class DIAuth2Service(
        logTag: String,
        private val environment: GarminEnvironment,
        private val urlPath: String = "/di-oauth2-service/oauth/token",
        private val oAuth2DIClient: OAuth2DIClient
) {
    val logger: Logger = MobileAuthUtil.getMALogger(logTag)
    /**
     * Each post call reassigns this field and disconnects it in its finally block, so it refers to
     * a live connection only while a call runs.
     */
    private var connection: HttpURLConnection? = null


    /**
     * Extending classes must build the POST body
     */
    @Throws(UnsupportedEncodingException::class)
    abstract fun buildBody(): ByteArray

    /**
     * Executes the configure POST call BUT instead of returning the OAUTH2 token structure, instead just returns the raw
     * server response string
     */
    @SuppressLint("VisibleForTests")
    fun executeForRaw(): String {
        // post(true) returns the raw body text, so this cast holds on the success path.
        return post(true) as String
    }

    /**
     * Executes the configure POST call
     */
    @SuppressLint("VisibleForTests")
    fun execute(): OAuth2DIDataWithMFA {
        return post(false) as OAuth2DIDataWithMFA
    }


    /**
     * Fires the OAuth2 POST based on configured parameters
     */
    @SuppressLint("VisibleForTests")
    private fun post(forRaw: Boolean): Any? {
        try {
            // The path defaults to /di-oauth2-service/oauth/token and is appended to the
            // environment's domain string.
            val url = URL(environment.toDIAuth2Domain() + urlPath)
            logger.debug(url.toString())
            connection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
            connection!!.run {
                requestMethod = "POST"
                // Both timeouts are in milliseconds, so the connect and the read each give up
                // after 10 seconds.
                connectTimeout = 10000
                readTimeout = 10000
                useCaches = false
                doOutput = true
            }
            connection!!.run {
                setRequestProperty("User-Agent", AuthenticationHelper.httpShortUserAgent)
                setRequestProperty("X-Garmin-User-Agent", AuthenticationHelper.httpUserAgent)
                setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                setRequestProperty("Cache-Control", "no-cache")
                setRequestProperty("Connection", "keep-alive")
                setRequestProperty("Authorization", oAuth2DIClient.toBasicAuthHeaderValue());
            }

            // The body is built before it is written so that its byte count can be sent as
            // Content-Length. Every header must be set before outputStream opens the connection,
            // because request properties can no longer change after that.
            val body = buildBody()
            connection!!.setRequestProperty("Content-Length", body.size.toString())
            connection!!.outputStream.use { output -> output.write(body) }

            // Validate response
            val rlStatus = connection!!.checkRateLimiting()
            // Any status other than 200 becomes a plain Exception whose message is the status and
            // the URL, for example "401: <url>".
            if (rlStatus != HttpURLConnection.HTTP_OK) {
                val errMsg = "$rlStatus: $url"
                throw Exception(errMsg)
            } else {
                logger.debug("200: $url")

                connection!!.inputStream.use { inputStream ->
                    return if (!forRaw) OAuth2DIDataWithMFA.fromGCJsonStr(inputStream.readString()) else inputStream.readString()
                }
            }
        } finally {
            // Runs after the reply has been read or after an exception, so the connection is
            // released on both paths.
            connection?.disconnect()
        }
    }

    /**
     * Encodes with UTF-8 in form style, so "a b&c" becomes "a+b%26c".
     */
    @Throws(UnsupportedEncodingException::class)
    fun urlEncode(s: String): String {
        return URLEncoder.encode(s, "UTF-8")
    }

}
