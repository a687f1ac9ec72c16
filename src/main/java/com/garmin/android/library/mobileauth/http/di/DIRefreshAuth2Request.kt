/*
 * Builds the form body for an OAuth2DI refresh-token grant and sends it through the DIAuth2Service
 * POST flow.
 */
package com.garmin.android.library.mobileauth.http.di

import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.android.library.mobileauth.model.OAuth2DIClient

import java.io.UnsupportedEncodingException

/**
 * Implementation for refresh of OAuth2DI tokens
 */
internal class DIRefreshAuth2Request(
        private val environment: GarminEnvironment,
        private val oAuth2DIClient: OAuth2DIClient,
        private val refreshToken: String,
) : DIAuth2Service(
        "DIRefreshAuth2Request",
        environment,
        oAuth2DIClient = oAuth2DIClient,
) {

    /**
     * grant_type=refresh_token
     * client_id=
     * refresh_token=
     */
    @Throws(UnsupportedEncodingException::class)
    override fun buildBody(): ByteArray {
        return StringBuilder().run {
            // The grant type is a fixed literal with no reserved characters, so it goes in
            // unencoded, while the client id and refresh token are encoded.
            append("grant_type=refresh_token")
            append("&client_id=" + urlEncode(oAuth2DIClient.id))
            append("&refresh_token=" + urlEncode(refreshToken))
            toString().toByteArray()
        }
    }
}
