/*
 * Pairs a device consumer token and a user token with a consumer type string; all three are
 * required when read from JSON.
 */
package com.garmin.explore.account.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceOauth1DataImpl(
    @Json(name = "deviceConsumerTokenDto")
    val deviceConsumerTokenDto: DeviceOauthTokenImpl,
    @Json(name = "userTokenDto") val userTokenDto: DeviceOauthTokenImpl,
    @Json(name = "deviceConsumerType") val deviceConsumerType: String,
)
