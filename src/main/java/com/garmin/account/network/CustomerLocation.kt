/*
 * Customer region and country code, plus whether and when the location was verified; only verified
 * is required.
 */
package com.garmin.account.network

import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class CustomerLocation(
    val stateOrProvince: String?,
    val countryCode: String?,
    val verified: Boolean,
    val verifiedTimestamp: Date?
)
