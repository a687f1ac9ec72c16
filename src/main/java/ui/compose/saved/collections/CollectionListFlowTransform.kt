package ui.compose.saved.collections

import ui.compose.util.CollectionUtils2
import ui.compose.util.SortPreference

// Extract collection sorting logic
internal inline fun <T> collectionListFlowTransform(
    collectionModels: List<T>,
    sortPreference: SortPreference
): List<T> {
    // Pass-through: ordering depends entirely on CollectionUtils2.sortCollection and
    // sortPreference.
    return CollectionUtils2.sortCollection(
        collectionModels = collectionModels,
        sortPreference = sortPreference
    )
}
