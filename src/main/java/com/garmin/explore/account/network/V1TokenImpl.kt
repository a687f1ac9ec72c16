/*
 * Holds a token and secret read from the JSON keys V1Token and V1TokenSecret, and exposes them
 * through AuthTokenProvider.
 */
package com.garmin.explore.account.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class V1TokenImpl(
    @Json(name = "V1Token") private val token: String,
    @Json(name = "V1TokenSecret") val secret: String
) : AuthTokenProvider {
    override fun getRefreshToken() = secret

    override fun getToken() = token
}
