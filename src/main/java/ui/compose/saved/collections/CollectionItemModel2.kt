package ui.compose.saved.collections

import java.io.File
import java.util.Date
import java.util.UUID

/**
 * One collection card in the collection lists (SavedTabHelper builds them): its colour index, the
 * count of all its items, its distance from the map centre, and its map snapshot with the
 * snapshot's size (both null without one).
 */
data class CollectionItemModel2(
    val uuid: UUID,
    val name: String,
    val color: Int?,
    val itemCount: Int,
    val editDate: Date,
    val distanceToCenter: Double,
    val snapshot: File?,
    val snapshotSize: Long?
)
