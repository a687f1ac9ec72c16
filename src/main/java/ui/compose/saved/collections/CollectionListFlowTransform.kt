package ui.compose.saved.collections

import ui.compose.util.sortCollection
import ui.compose.util.SortPreference

// Extract collection sorting logic
internal fun collectionListFlowTransform(
    collectionModels: List<CollectionItemModel>,
    sortPreference: SortPreference
): List<CollectionItemModel> {
    // Pass-through: ordering depends entirely on sortCollection and
    // sortPreference.
    return sortCollection(
        collectionModels = collectionModels,
        sortPreference = sortPreference
    )
}
