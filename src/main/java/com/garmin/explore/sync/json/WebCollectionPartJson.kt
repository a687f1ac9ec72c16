/*
 * Moshi model of one part record: a flag, a timestamp and an integer type are required, while the
 * item list and the name default to null.
 */
package com.garmin.explore.sync.json

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date
import java.util.UUID

@JsonClass(generateAdapter = true)
data class WebCollectionPartJson(
    @Json(name = "Derived") val derived: Boolean,
    @Json(name = "TimeStamp") val timeStamp: Date,
    @Json(name = "PartType") val partType: Int,
    @Json(name = "IncludedItems") val includedItems: List<Item>? = null,
    @Json(name = "Name") val name: String? = null
) {

    /**
     * Each Item pairs a UUID with its own timestamp, integer type and inclusion flag.
     */
    @JsonClass(generateAdapter = true)
    data class Item(
        @Json(name = "TimeStamp") val timeStamp: Date,
        @Json(name = "UUID") val uuid: UUID,
        @Json(name = "Type") val type: Int,
        @Json(name = "Included") val included: Boolean
    )
}
