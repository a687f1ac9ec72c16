package ui.compose.saved.collections

import ui.compose.util.sortCollection
import ui.compose.util.SortPreference

// Extract collection sorting logic
internal fun collectionListFlowTransform(
    collectionModels: List<CollectionItemModel2>,
    sortPreference: SortPreference
): List<CollectionItemModel2> {
    // Pass-through: ordering depends entirely on sortCollection and
    // sortPreference.
    return sortCollection(
        collectionModels = collectionModels,
        sortPreference = sortPreference
    )
}
