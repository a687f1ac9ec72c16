/*
 * Tags untyped item lists by entity kind in a sealed hierarchy so `when` branches can be
 * exhaustive; line items also record their SyncLineType.
 */
package com.garmin.explore.sync.library.web

import com.garmin.sync.SyncLineType

sealed class SyncItems {
    data class LineItems(val items: List<Any>, val lineType: SyncLineType) : SyncItems()
    data class CollectionItems(val items: List<Any>) : SyncItems()
    data class WaypointItems(val items: List<Any>) : SyncItems()
    data class CollectionListItems(val items: List<Any>) : SyncItems()
    data class ContactItems(val items: List<Any>) : SyncItems()
    data class InternalContactItems(val items: List<Any>) : SyncItems()
}
