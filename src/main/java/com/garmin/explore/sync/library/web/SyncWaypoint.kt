package com.garmin.explore.sync.library.web

import app.activity.model.MapItem
import java.util.UUID

/** A waypoint as the web sync sends and receives it: its id and the parts that travel (data, note). */
data class SyncWaypoint(
    val id: UUID,
    val data: MapItem.Data?,
    val note: MapItem.Note?,
)
