/*
 * Models a batch of waypoint changes as JSON, where each Change pairs a UUID key with its list of
 * parts.
 */
package com.garmin.explore.sync.json

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.UUID

@JsonClass(generateAdapter = true)
public data class WebWaypointsModelImpl(
  @Json(name = "Changed")
  public val changed: List<Change>
) {
  @JsonClass(generateAdapter = true)
  public data class Change(
    @Json(name = "UUID")
    public val id: UUID,
    @Json(name = "Parts")
    public val parts: List<WebWaypointPartJson>
  )
}
