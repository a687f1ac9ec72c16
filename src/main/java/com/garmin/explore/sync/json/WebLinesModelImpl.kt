/*
 * Describes the Web Lines payload: a Changed list in which each entry carries a UUID, an optional
 * UnitID and a list of parts.
 */
package com.garmin.explore.sync.json

import app.device.UnitId
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.UUID

/**
 * A data class that helps Moshi parse Web Lines
 */
@JsonClass(generateAdapter = true)
internal data class WebLinesModelImpl(
    @Json(name = "Changed")
    val changed: List<Change>
) {
    /**
     * UnitID may be null or absent, but UUID and Parts are required.
     */
    @JsonClass(generateAdapter = true)
    public data class Change(
        @Json(name = "UUID")
        val id: UUID,
        @Json(name = "UnitID")
        val unitId: UnitId?,
        @Json(name = "Parts")
        val parts: List<WebLinePartJson>
    )
}
