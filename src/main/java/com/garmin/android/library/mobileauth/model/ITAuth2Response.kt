package com.garmin.android.library.mobileauth.model

/**
 * IT auth 2 response data.
 *
 * @property httpResponseCode Int representation of the http response code
 * @property oAuth2ITData
 * The [OAuth2ITData] extracted from the response, if any.
 * @property mfaTokenData
 * The [MFATokenData] extracted from the response, if any.
 * @property error The error string value from the response, if any.
 */
data class ITAuth2Response(
    val httpResponseCode: Int,
    val oAuth2ITData: OAuth2ITData?,
    val mfaTokenData: MFATokenData?,
    val error: String?
)
