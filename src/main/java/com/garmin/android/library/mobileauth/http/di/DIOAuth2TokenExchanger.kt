/*
 * Builds the form body that trades another app's OAuth2DI access token for tokens issued to this
 * app's client, optionally carrying an MFA token.
 */
package com.garmin.android.library.mobileauth.http.di

import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.android.library.mobileauth.model.OAuth2DIClient

import java.io.UnsupportedEncodingException

/**
 * Exchanges another app's OAuth2DI access token for this app's OAuth2DI tokens
 */
internal class DIOAuth2TokenExchanger(
        environment: GarminEnvironment,
        private val otherAppOAuth2DIAccessToken: String,
        private val thisAppOAuth2DIClient : OAuth2DIClient,
        private val mfaToken : String?
) : DIAuth2Service(
        "DIOAuth2TokenExchanger",
        environment,
        oAuth2DIClient = thisAppOAuth2DIClient,
) {

    /*
    subject_token=
    client_id=
    subject_token_type=
    grant_type=
    <optional> mfa_token=<mfaToken>
     */

    @Throws(UnsupportedEncodingException::class)
    override fun buildBody(): ByteArray {
        return StringBuilder().run {
            append("subject_token=" + urlEncode(otherAppOAuth2DIAccessToken))
            append("&client_id=" + urlEncode(thisAppOAuth2DIClient.id))
            // Both type values are the standard OAuth token-exchange identifiers: one marks the
            // subject token as an access token and the other marks the grant as a token exchange.
            append("&subject_token_type=" + urlEncode("urn:ietf:params:oauth:token-type:access_token"))
            append("&grant_type=" + urlEncode("urn:ietf:params:oauth:grant-type:token-exchange"))
            // mfa_token is left out entirely for null, empty or whitespace-only values such as "
            // ", instead of being sent empty.
            if (!mfaToken.isNullOrBlank()) {
                append("&mfa_token=" + urlEncode(mfaToken))
            }
            toString().toByteArray()
        }
    }
}
