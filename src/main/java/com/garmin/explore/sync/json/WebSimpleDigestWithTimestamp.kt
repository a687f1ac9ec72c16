/*
 * Holds a JSON payload that pairs a Hash string with a Changed list of UUID-and-Timestamp entries,
 * and Moshi generates an adapter for each class.
 */
package com.garmin.explore.sync.json

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date
import java.util.UUID

@JsonClass(generateAdapter = true)
data class WebSimpleDigestWithTimestamp(
    @Json(name = "Changed")
    val changed: List<ChangeSetJson>,
    @Json(name = "Hash")
    val hash: String
) {
    @JsonClass(generateAdapter = true)
    data class ChangeSetJson(
        @Json(name = "UUID") val uuid: UUID,
        @Json(name = "Timestamp") val timeStamp: Date
    )
}
