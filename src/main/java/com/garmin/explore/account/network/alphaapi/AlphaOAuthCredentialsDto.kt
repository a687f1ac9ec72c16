/*
 * Holds the credentials from an OAuth token response, with each property bound by @Json to its
 * JSON key.
 */
package com.garmin.explore.account.network.alphaapi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property is non-null, so all seven keys must be present when reading.
 */
@JsonClass(generateAdapter = true)
class AlphaOAuthCredentialsDto(
    @Json(name = "access_token") val accessToken: String,
    @Json(name = "token_type") val tokenType: String,
    @Json(name = "refresh_token") val refreshToken: String,
    @Json(name = "expires_in") val expiresIn: Int,
    @Json(name = "scope") val scope: String,
    @Json(name = "refresh_token_expires_in") val refreshTokenExpiresIn: Int,
    @Json(name = "customerId") val customerId: String
)
