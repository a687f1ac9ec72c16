package com.garmin.explore.sync.library.web

import com.garmin.sync.SyncLineType

/**
 * Mirrors SyncChanges case for case; only Line records its SyncLineType.
 */
sealed class SyncItems {
    data class Line(val items: List<Any>, val lineType: SyncLineType) : SyncItems()
    data class Collection(val items: List<Any>) : SyncItems()
    data class Waypoint(val items: List<Any>) : SyncItems()
    data class CollectionList(val items: List<Any>) : SyncItems()
    data class Contact(val items: List<Any>) : SyncItems()
    data class InternalContact(val items: List<Any>) : SyncItems()
}
