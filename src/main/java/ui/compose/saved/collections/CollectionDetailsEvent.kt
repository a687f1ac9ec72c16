/*
 * Defines collection-detail events; a delete request carries the collection's UUID and name.
 */
package ui.compose.saved.collections

import java.util.UUID

sealed class CollectionDetailsEvent {
    data class DeleteButtonClicked(
        val collectionUuid: UUID,
        val collectionName: String
    ) : CollectionDetailsEvent()
}
