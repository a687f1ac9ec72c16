/*
 * Moshi-generated adapters decode a "Changed" array whose entries each pair a UnitId with that
 * unit's list of collection-list parts.
 */
package com.garmin.explore.sync.json

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.device.UnitId

@JsonClass(generateAdapter = true)
data class WebCollectionListModelImpl(
        @Json(name = "Changed") val changed: List<Change>
) {

    /**
     * A change's parts are decoded with WebCollectionListPartJson's own generated adapter.
     */
    @JsonClass(generateAdapter = true)
    data class Change(
            @Json(name = "UnitId") val id: UnitId,
            @Json(name = "Parts") val parts: List<WebCollectionListPartJson>
    )

}
