/*
 * Screen state for filing one item: its UUID, collections already holding it, all collections and
 * sort order.
 */
package ui.compose.saved.collections

import java.util.UUID
import ui.compose.util.SortPreference

data class AddToCollectionUiState(
    val itemUuid: UUID = UUID.randomUUID(),
    val collectionsForItem: List<UUID> = emptyList(),
    val collections: List<CollectionItemModel> = emptyList(),
    val sortOption: SortPreference = SortPreference.LastModified
)
