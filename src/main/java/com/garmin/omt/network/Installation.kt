/*
 * Describes how one update is installed: flags, target path and file name, install instructions
 * and an optional order, which is the only value here that may be null or absent in JSON.
 */
package com.garmin.omt.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Installation(@Json(name = "isProductInstalled") val isProductInstalled: Boolean,
    @Json(name = "isReinstall") val isReinstall: Boolean,
    @Json(name = "path") val path: String,
    @Json(name = "fileName") val fileName: String,
    @Json(name = "order") val order: Int?,
    @Json(name = "instructions") val instructions: List<String>,
    @Json(name = "isRestartRequired") val isRestartRequired: Boolean,
    @Json(name = "isDelta") val isDelta: Boolean
)
