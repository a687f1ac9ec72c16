/*
 * Wraps the quick text list read from a JSON object's QuickTexts key.
 */
package com.garmin.explore.sync

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QuickTextMessageResponse(@Json(name = "QuickTexts") val quickTexts: List<QuickTextMessage>)
