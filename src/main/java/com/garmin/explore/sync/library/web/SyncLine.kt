package com.garmin.explore.sync.library.web

import app.activity.model.ActivityRecord
import app.device.UnitId
import java.util.UUID

/** A line (route, track, activity, course) as the web sync sends and receives it: its sport and its parts. */
data class SyncLine(
    val id: UUID,
    val sport: UnitId,
    val points: ActivityRecord.PointsRecord?,
    val summary: ActivityRecord.SummaryRecord?,
    val stats: ActivityRecord.StatsRecord?,
    val display: ActivityRecord.DisplayRecord?,
    val sportData: ActivityRecord.SportRecord?,
    val tracking: ActivityRecord.AssetTrackingRecord?,
)
