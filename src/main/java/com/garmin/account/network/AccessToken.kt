/*
 * Holds a token response read by Moshi. The @Json names map snake_case keys to properties, while
 * customerId keeps its own key. The last four fields may be null.
 */
package com.garmin.account.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.UUID

@JsonClass(generateAdapter = true)
data class AccessToken(
    @Json(name = "access_token") val accessToken: String,
    val customerId: UUID,
    @Json(name = "expires_in") val expireInSeconds: Long,
    @Json(name = "refresh_token") val refreshToken: String?,
    @Json(name= "refresh_token_expires_in") val refreshTokenExpiresIn: Long?,
    val scope: String?,
    @Json(name = "token_type") val tokenType: String?
)
