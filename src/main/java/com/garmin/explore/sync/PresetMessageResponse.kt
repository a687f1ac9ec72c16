/*
 * Wraps the preset message list read from a JSON object's Presets key.
 */
package com.garmin.explore.sync

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PresetMessageResponse(@Json(name = "Presets") val presetMessages: List<PresetMessage>)
