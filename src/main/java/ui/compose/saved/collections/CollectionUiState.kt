/*
 * Carries the collections and latestCollections lists for the screen, plus a sort option that has
 * no default.
 */
package ui.compose.saved.collections

import ui.compose.util.SortPreference

data class CollectionUiState(
    val collections: List<CollectionItemModel> = emptyList(),
    val latestCollections: List<CollectionItemModel> = emptyList(),
    val sortOption: SortPreference
)
