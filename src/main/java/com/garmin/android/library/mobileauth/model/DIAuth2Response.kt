/*
 * HTTP status plus optional DI OAuth2 data, MFA token and error text.
 */
package com.garmin.android.library.mobileauth.model

data class DIAuth2Response(
        val httpResponseCode: Int,
        val oAuth2DIData: OAuth2DIData?,
        val mfaTokenData: MFATokenData?,
        val error: String? = null
)
