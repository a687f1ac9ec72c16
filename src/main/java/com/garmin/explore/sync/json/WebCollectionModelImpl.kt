/*
 * Moshi-serializable batch of changes: a required "Changed" list, each entry pairing a UUID with
 * its list of part records.
 */
package com.garmin.explore.sync.json

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.UUID

@JsonClass(generateAdapter = true)
data class WebCollectionModelImpl(
    @Json(name = "Changed") val changed: List<Change>
) {

    @JsonClass(generateAdapter = true)
    data class Change(
        @Json(name = "UUID") val id: UUID,
        @Json(name = "Parts") val parts: List<WebCollectionPartJson>
    )
}
