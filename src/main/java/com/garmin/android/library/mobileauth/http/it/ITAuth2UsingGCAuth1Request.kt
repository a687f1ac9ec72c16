/*
 * Exchanges a GC OAuth1 access token using grant type connect_exchange, URL-encoding only the
 * token in the form body.
 */
package com.garmin.android.library.mobileauth.http.it

import com.garmin.android.library.mobileauth.model.GarminEnvironment
import java.net.HttpURLConnection
import java.net.URLEncoder

internal class ITAuth2UsingGCAuth1Request(
    private val environment: GarminEnvironment,
    private val clientID: String,
    private val oAuth1GCAccessToken: String
) : ITAbstractPostForAuth2("ITAuth2UsingGCAuth1Request", environment, "connect_exchange") {
    override fun buildPOSTBody(): ByteArray {
        return "client_id=$clientID&connect_access_token=${URLEncoder.encode(oAuth1GCAccessToken, "UTF-8")}".toByteArray()
    }

    override fun setGCHostOverrideHeader(httpURLConnection: HttpURLConnection) {
        // PROD, CHINA, CHINA_TEST, TEST and STAGE send no extra header. Any other environment gets
        // a connect.api.host header set to its hostConnectAPI.
        when(environment) {
            GarminEnvironment.PROD -> { }
            GarminEnvironment.CHINA -> { }
            GarminEnvironment.CHINA_TEST -> { }
            GarminEnvironment.TEST -> { }
            GarminEnvironment.STAGE -> { }
            else -> httpURLConnection.setRequestProperty("connect.api.host", environment.hostConnectAPI)
        }
    }
}
