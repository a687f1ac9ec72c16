/*
 * Moshi model for the SyncURL and Provisioned flag, both non-null.
 */
package com.garmin.explore.region.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SyncInfo(
    @Json(name = "SyncURL") val syncUrl: String,
    @Json(name = "Provisioned") val provisioned: Boolean,
)
