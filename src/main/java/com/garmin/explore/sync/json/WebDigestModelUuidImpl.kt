/*
 * Describes a change digest in JSON: a required Changed array of per-UUID change sets, each
 * holding a list of part-level changes (empty when absent) and an optional Delete flag.
 */
package com.garmin.explore.sync.json

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date
import java.util.UUID

@JsonClass(generateAdapter = true)
data class WebDigestModelUuidImpl(
    /**
     * Lists of changed items
     */
    @Json(name = "Changed")
    val changed: List<ChangeSetJson>
) {
    @JsonClass(generateAdapter = true)
    data class ChangeSetJson(
        @Json(name = "UUID")
        val uuid: UUID,
        @Json(name = "Changes")
        val changes: List<Change> = listOf(),
        @Json(name = "Delete")
        val deleted: Boolean? = null
    )

    /**
     * Derived defaults to false when absent, but PartType and TimeStamp have no default, so
     * reading fails without them.
     */
    @JsonClass(generateAdapter = true)
    data class Change(
        @Json(name = "Derived")
        val derived: Boolean = false,
        @Json(name = "PartType")
        val partType: Int,
        @Json(name = "TimeStamp")
        val timeStamp: Date
    )
}
