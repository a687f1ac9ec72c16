/*
 * Summarizes a collection by name, UUID and edit date, with its waypoint, track, route, course and
 * activity counts.
 */
package app.library.entity

import java.util.Date
import java.util.UUID

data class CollectionOverviewWithEditDate(
    val name: String,
    val uuid: UUID,
    val editDate: Date,
    val numWaypoints: Int,
    val numTracks: Int,
    val numRoutes: Int,
    val numCourses: Int,
    val numActivities: Int
)
