/*
 * One decoded collection-list part; Moshi has no built-in adapters for Date or UUID, so the Moshi
 * instance must supply them.
 */
package com.garmin.explore.sync.json

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date
import java.util.UUID

/**
 * Derived, TimeStamp and PartType have no defaults, so a missing key fails decoding; the two
 * nullable fields default to null when absent.
 */
@JsonClass(generateAdapter = true)
data class WebCollectionListPartJson(
        @Json(name = "Derived") val derived: Boolean,
        @Json(name = "TimeStamp") val timeStamp: Date,
        @Json(name = "PartType") val partType: Int,
        @Json(name = "IncludedCollections") val includedCollections: List<Item>? = null,
        @Json(name = "ActiveCollection") val activeCollection: UUID? = null
) {

    /**
     * Flags one collection UUID as included or not.
     */
    @JsonClass(generateAdapter = true)
    data class Item(
            @Json(name = "TimeStamp") val timeStamp: Date,
            @Json(name = "UUID") val uuid: UUID,
            @Json(name = "Included") val included: Boolean
    )

}
