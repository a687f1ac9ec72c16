/*
 * Models the profile location JSON. All four fields are nullable, so a missing key leaves null
 * instead of failing. generateAdapter asks Moshi for a generated adapter.
 */
package com.garmin.explore.account.network.connectapi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class ConnectCountryData(
    @Json(name = "countryCode") val countryCode: String?,
    @Json(name = "countryCodeVerified") val countryCodeVerified: Boolean?,
    @Json(name = "countryCodeVerifiedTimestamp") val countryCodeVerifiedTimestamp: String?,
    @Json(name = "userProfileId") val userProfileId: Long?,
)
