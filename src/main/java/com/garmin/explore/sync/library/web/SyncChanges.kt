/*
 * Wraps untyped change lists in one sealed subtype per synced entity kind, so a `when` over
 * SyncChanges can be exhaustive; only line changes also carry a SyncLineType.
 */
package com.garmin.explore.sync.library.web

import com.garmin.sync.SyncLineType

sealed class SyncChanges {
    data class LineChanges(val changes: List<Any>, val lineType: SyncLineType) : SyncChanges()
    data class CollectionChanges(val changes: List<Any>) : SyncChanges()
    data class WaypointChanges(val changes: List<Any>) : SyncChanges()
    data class CollectionListChanges(val changes: List<Any>) : SyncChanges()
    data class ContactChanges(val changes: List<Any>) : SyncChanges()
    data class InternalContactChanges(val changes: List<Any>) : SyncChanges()
}
