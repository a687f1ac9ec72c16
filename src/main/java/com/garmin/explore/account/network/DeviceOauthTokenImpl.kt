/*
 * Holds a token and its secret, both required non-null strings in JSON.
 */
package com.garmin.explore.account.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceOauthTokenImpl(
    @Json(name = "token") val token: String,
    @Json(name = "secret") val secret: String,
)
