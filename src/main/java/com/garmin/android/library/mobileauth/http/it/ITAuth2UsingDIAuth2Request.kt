/*
 * Exchanges a DI OAuth2 access token for IT tokens using grant type connect2_exchange. Only the
 * token is URL-encoded in the form body, client_id goes in as given, and no extra header is added.
 */
package com.garmin.android.library.mobileauth.http.it

import com.garmin.android.library.mobileauth.model.GarminEnvironment
import java.net.HttpURLConnection
import java.net.URLEncoder

internal class ITAuth2UsingDIAuth2Request(
    private val environment: GarminEnvironment,
    private val clientID: String,
    private val oAuth2DIAccessToken: String
) : ITAbstractPostForAuth2("ITAuth2UsingDIAuth2Request", environment, "connect2_exchange") {
    override fun buildPOSTBody(): ByteArray {
        return "client_id=$clientID&connect_access_token=${URLEncoder.encode(oAuth2DIAccessToken, "UTF-8")}".toByteArray()
    }

    override fun setGCHostOverrideHeader(httpURLConnection: HttpURLConnection) {
    }
}
