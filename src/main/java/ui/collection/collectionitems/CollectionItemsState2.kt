/*
 * Closed set of three states: Empty, Cleared, or SelectedCollectionItems carrying the chosen
 * collection's UUID.
 */
package ui.collection.collectionitems

import java.util.UUID

sealed class CollectionItemsState2 {
    object Empty : CollectionItemsState2()

    object Cleared : CollectionItemsState2()

    data class SelectedCollectionItems(val collectionUUID: UUID) : CollectionItemsState2()
}
