/*
 * Resolves selected item UUIDs to library item models drawn from a local list and a cloud list.
 * Selection order is kept, and UUIDs found in neither list are dropped. The result is then sorted
 * by the view model's search sort preference.
 */
package ui.compose.saved.collections

import ui.compose.saved.library.LibraryItemModel
import ui.compose.saved.library.sortLibraryItems
import ui.compose.util.SortPreference
import java.util.UUID

class NewCollectionSelectedItemsCombiner(private val viewModel: CreateEditCollectionViewModel) {
    suspend operator fun invoke(
        selectedItems: List<UUID>,
        itemsFromLocal: List<LibraryItemModel>,
        itemsFromCloud: List<LibraryItemModel>,
    ): List<LibraryItemModel> {
        val localMap = itemsFromLocal.associateBy { it.uuid }
        val cloudMap = itemsFromCloud.associateBy { it.uuid }
        // An item found in both lists is taken from the cloud list
        val mergedItems = selectedItems.mapNotNull { uuid ->
            cloudMap[uuid] ?: localMap[uuid]
        }
        // The sort preference is read when the call runs, so a later change takes effect only on
        // the next call.
        return mergedItems.sortLibraryItems(viewModel.searchSortPreferenceState.value)
    }
}
