package com.garmin.android.library.mobileauth.model

/**
 * IT auth 2 token info response data.
 *
 * @property httpResponseCode Int representation of the http response code
 * @property oAuth2TokenInfo
 * The [OAuth2ITTokenInfo] extracted from the response, if any.
 * @property error The error string value from the response, if any.
 */
data class ITAuth2TokenInfoResponse(
    val httpResponseCode: Int,
    val oAuth2TokenInfo: OAuth2ITTokenInfo?,
    val error: String?
)
