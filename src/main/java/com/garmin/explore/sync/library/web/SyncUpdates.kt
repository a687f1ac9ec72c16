/*
 * Most cases pair update and delete lists in a sealed hierarchy; lines add a SyncLineType, and
 * contacts a readOnlyContacts flag that defaults to false.
 */
package com.garmin.explore.sync.library.web

import com.garmin.sync.SyncLineType

sealed class SyncUpdates {
    data class LineUpdates(val updates: List<Any>, val deletes: List<Any>, val lineType: SyncLineType) : SyncUpdates()
    data class CollectionUpdates(val updates: List<Any>, val deletes: List<Any>) : SyncUpdates()
    data class WaypointUpdates(val updates: List<Any>, val deletes: List<Any>) : SyncUpdates()
    data class CollectionListUpdates(val updates: List<Any>, val deletes: List<Any>) : SyncUpdates()
    data class ContactUpdates(val updates: List<Any>, val deletes: List<Any>, val readOnlyContacts:  Boolean = false) : SyncUpdates()
    /**
     * Unlike the other cases, keeps updates in a map alongside a transactionHash string and has no
     * delete list.
     */
    data class InternalContactUpdates(val updates: Map<Any, Any>, val transactionHash: String) : SyncUpdates()
}
