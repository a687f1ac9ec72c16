/*
 * Collects lists of library items and writes each list into the view model's new collection state
 * holder as its item list. Only that field changes, and each emission replaces the list.
 */
package ui.compose.saved.collections

import kotlinx.coroutines.flow.FlowCollector
import ui.compose.saved.library.LibraryItemModel

class NewCollectionSelectedItemsCollector(private val viewModel: CreateEditCollectionViewModel) :
    FlowCollector<List<LibraryItemModel>> {
    override suspend fun emit(value: List<LibraryItemModel>) {
        updateSelectedItems(value)
    }

    private fun updateSelectedItems(newList: List<LibraryItemModel>) {
        viewModel.newCollectionStateHolder.value =
            viewModel.newCollectionStateHolder.value.copy(
                itemList = newList
            )
    }
}
