package com.garmin.explore.sync.library.web

import com.garmin.sync.SyncLineType

/**
 * One case per synced entity kind; only Line also carries a SyncLineType.
 */
sealed class SyncChanges {
    data class Line(val changes: List<Any>, val lineType: SyncLineType) : SyncChanges()
    data class Collection(val changes: List<Any>) : SyncChanges()
    data class Waypoint(val changes: List<Any>) : SyncChanges()
    data class CollectionList(val changes: List<Any>) : SyncChanges()
    data class Contact(val changes: List<Any>) : SyncChanges()
    data class InternalContact(val changes: List<Any>) : SyncChanges()
}
