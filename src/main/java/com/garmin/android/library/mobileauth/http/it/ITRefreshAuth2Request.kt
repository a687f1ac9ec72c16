/*
 * Supplies the refresh_token grant body to ITAbstractPostForAuth2. It replaces the GC host
 * override header hook with an empty method, so that header is never added by this request.
 */
package com.garmin.android.library.mobileauth.http.it

import com.garmin.android.library.mobileauth.model.GarminEnvironment
import java.net.HttpURLConnection
import java.net.URLEncoder

internal class ITRefreshAuth2Request(
    private val environment: GarminEnvironment,
    private val clientID: String,
    private val refreshToken: String
) : ITAbstractPostForAuth2("ITRefreshAuth2Request", environment, "refresh_token") {

    override fun buildPOSTBody(): ByteArray {
        val m1 = "client_id=$clientID"
        // Only the refresh token is URL-encoded. For client "abc" and token "x+y", the body is
        // "client_id=abc&refresh_token=x%2By".
        val m2 = "&refresh_token=" + URLEncoder.encode(refreshToken, "UTF-8")
        return (m1 + m2).toByteArray()
    }

    override fun setGCHostOverrideHeader(httpURLConnection: HttpURLConnection) {
        /**
         * Do NOT attach GC host to IT refresh token request.
         */
    }
}
