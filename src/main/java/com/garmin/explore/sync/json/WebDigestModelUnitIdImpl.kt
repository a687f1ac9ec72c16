/*
 * Declares the JSON shape of a per-unit change digest: a "Changed" list of change sets, each
 * naming a unit and listing typed, timestamped changes. An absent "Changes" becomes an empty list
 * and an absent "Delete" becomes null.
 */
package com.garmin.explore.sync.json

import app.device.UnitId
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class WebDigestModelUnitIdImpl(@Json(name = "Changed") val changed: List<ChangeSetJson>) {

    @JsonClass(generateAdapter = true)
    data class ChangeSetJson(
        @Json(name = "UnitId") val unitId: UnitId?,
        @Json(name = "Changes") val changes: List<Change> = emptyList(),
        @Json(name = "Delete") val deleted: Boolean? = null
    )

    @JsonClass(generateAdapter = true)
    data class Change(
        @Json(name = "Derived") val derived: Boolean,
        @Json(name = "PartType") val partType: Int,
        @Json(name = "TimeStamp") val timeStamp: Date
    )
}
