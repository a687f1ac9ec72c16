package ui.devices

import java.util.UUID

/**
 * Represents a collection item with the counts of its contents.
 */
data class CollectionItemModel(
    val collectionUUID: UUID,
    val collectionName: String,
    val syncedWith: String,
    val collectionEnabled: Boolean,
    val numWaypoints: Int,
    val numTracks: Int,
    val numRoutes: Int,
    val numCourses: Int,
    val numActivities: Int,
    val largestTrackSize: Int?
)
