package com.garmin.explore.sync.json

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.UUID

/**
 * A data class that helps Moshi parse Web Simple digest result
 */
@JsonClass(generateAdapter = true)
data class WebSimpleDigestResponseModelImpl(
    @Json(name = "Changed")
    val changed: List<ChangeSet>
) {
    /**
     * Each entry carries only an id. Any other keys on an entry are skipped when it is read.
     */
    @JsonClass(generateAdapter = true)
    public data class ChangeSet(
        @Json(name = "UUID")
        val id: UUID
    )
}
