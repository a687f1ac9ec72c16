/*
 * Exchanges another app's access token for tokens tied to this app's client ID, using grant type
 * oauth_exchange. The token is sent under the field access_token rather than connect_access_token.
 * Only the token is URL-encoded, and no extra header is sent.
 */
package com.garmin.android.library.mobileauth.http.it

import com.garmin.android.library.mobileauth.model.GarminEnvironment
import java.net.HttpURLConnection
import java.net.URLEncoder

internal class ITAuth2UsingITAuth2Request(
    private val environment: GarminEnvironment,
    private val thisAppClientID: String,
    private val otherAppAccessToken: String
) : ITAbstractPostForAuth2("ITAuth2UsingITAuth2Request", environment, "oauth_exchange") {

    override fun buildPOSTBody(): ByteArray {
        return "client_id=$thisAppClientID&access_token=${URLEncoder.encode(otherAppAccessToken, "UTF-8")}".toByteArray()
    }

    override fun setGCHostOverrideHeader(httpURLConnection: HttpURLConnection) {
    }
}
