/*
 * Holds one quick text entry, mapped from the JSON ID and Text keys.
 */
package com.garmin.explore.sync

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class QuickTextMessage(
        @Json(name = "ID") val messageId: Int,
        @Json(name = "Text") val text: String)
