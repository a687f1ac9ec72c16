/*
 * Describes a token's audience, user id, scope and lifetime as read from JSON. All four fields are
 * required.
 */
package com.garmin.account.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccessTokenInfo(
    @Json(name = "audience") val audience: String,
    @Json(name = "user_id") val userId: String,
    @Json(name = "scope") val scope: String,
    @Json(name = "expires_in") val expiresIn: Long
)
