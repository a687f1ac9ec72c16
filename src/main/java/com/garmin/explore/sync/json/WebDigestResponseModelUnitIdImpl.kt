/*
 * Describes a change digest keyed by UnitId: a required Changed list whose entries pair an id with
 * its changes. Each change's JSON form, as read by WebDigestResponseModelImplChangeJsonAdapter, is
 * a PartType alone.
 */
package com.garmin.explore.sync.json

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.device.UnitId

@JsonClass(generateAdapter = true)
data class WebDigestResponseModelUnitIdImpl(
    /**
     * Lists of changed items
     */
    @Json(name = "Changed")
    val changed: List<ChangeSet>
) {
    @JsonClass(generateAdapter = true)
    data class ChangeSet(
        @Json(name = "UnitId")
        val id: UnitId,
        @Json(name = "Changes")
        val changes: List<WebDigestResponseModelImplChange>
    )
}
