/*
 * Holds three nullable dates that the JSON adapter maps from the keys Presets, QuickTexts and
 * Social.
 */
package com.garmin.explore.sync

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class V1ChangesJson(
    @Json(name = "Presets") val presets: Date?,
    @Json(name = "QuickTexts") val quickTexts: Date?,
    @Json(name = "Social") val social: Date?
)
