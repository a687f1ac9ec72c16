/*
 * Carries the HTTP status code, optional IT token and MFA data, error text and raw JSON; toString
 * leaves out jsonString.
 */
package com.garmin.android.lib.networking.authentication.model

data class ITAuth2Response(
    val httpResponseCode: Int,
    val oAuth2ITData: OAuth2ITData?,
    val mfaTokenData: MFATokenData?,
    val error: String?,
    val jsonString: String? = null
) {
    override fun toString(): String {
        return "ITAuth2Response(httpResponseCode=$httpResponseCode, oAuth2ITData=$oAuth2ITData, mfaTokenData=$mfaTokenData, error=$error)"
    }
}
