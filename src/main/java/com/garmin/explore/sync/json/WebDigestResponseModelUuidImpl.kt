/*
 * Holds a digest response as a list of change sets, and each set ties a list of changes to a UUID
 * read from the "UUID" field.
 */
package com.garmin.explore.sync.json

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.UUID

@JsonClass(generateAdapter = true)
data class WebDigestResponseModelUuidImpl(
    @Json(name = "Changed")
    val changed: List<ChangeSet>
) {
  @JsonClass(generateAdapter = true)
  data class ChangeSet(
      @Json(name = "UUID")
      val id: UUID,
      @Json(name = "Changes")
      val changes: List<WebDigestResponseModelImplChange>
  )
}
