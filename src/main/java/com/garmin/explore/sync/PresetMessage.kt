/*
 * Data class for a preset message read from a JSON object whose keys are capitalized names, such
 * as "ID" and "MapShare".
 */
package com.garmin.explore.sync

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PresetMessage(
    @Json(name = "ID") val messageId: Int,
    @Json(name = "Recipients") val recipients: List<String>,
    @Json(name = "Message") val message: String,
    @Json(name = "Facebook") val facebook: Boolean,
    @Json(name = "Twitter") val twitter: Boolean,
    @Json(name = "MapShare") val mapShare: Boolean
)
