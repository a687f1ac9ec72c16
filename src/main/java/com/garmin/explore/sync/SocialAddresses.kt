/*
 * Three non-null sharing flags, read by Moshi from the JSON keys Mapshare, Twitter and Facebook.
 */
package com.garmin.explore.sync

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SocialAddresses(
    @Json(name = "Mapshare") val mapShare: Boolean,
    @Json(name = "Twitter") val twitter: Boolean,
    @Json(name = "Facebook") val facebook: Boolean
)
