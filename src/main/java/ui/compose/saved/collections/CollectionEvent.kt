/*
 * User actions on collections: done, dismiss, clear selection, or select one collection by UUID.
 */
package ui.compose.saved.collections

import java.util.UUID

sealed class CollectionEvent {
    object Done : CollectionEvent()
    object Dismiss : CollectionEvent()
    object ClearSelection : CollectionEvent()
    data class SelectCollection(val collectionUuid: UUID) : CollectionEvent()
}
