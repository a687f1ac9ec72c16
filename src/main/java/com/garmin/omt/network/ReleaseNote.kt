/*
 * Immutable release note holding a version string and its change-log lines, both required.
 */
package com.garmin.omt.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReleaseNote(
    @Json(name = "version") val version: String,
    @Json(name = "changeLog") val changeLog: List<String>,
)
