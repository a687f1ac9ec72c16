/*
 * One collection's identity, enabled flag and item counts per kind; equality compares all nine
 * fields.
 */
package app.library.entity

import java.util.UUID

data class CollectionWithFlag(
    val collectionUuid: UUID,
    val collectionName: String,
    val isCollectionEnabled: Boolean,

    val numWaypoints: Int,
    val numTracks: Int,
    val numRoutes: Int,
    val numCourses: Int,
    val numActivities: Int,
)
