/*
 * Publishes each received CreateEditCollectionState to viewModel.collectionState; for edits, it
 * first merges the collection's item ids into the current selection.
 */
package ui.compose.saved.collections

import kotlinx.coroutines.flow.FlowCollector

class CurrentCollectionCollector(
    private val viewModel: CreateEditCollectionViewModel
) : FlowCollector<CreateEditCollectionState> {

    override suspend fun emit(value: CreateEditCollectionState) {
        handleCollectionUpdate(value)
    }

    private fun handleCollectionUpdate(collection: CreateEditCollectionState) {
        if (collection.actionType == ActionType.EditCollection) {
            // A set union keeps the ids that are already selected without duplicating them; e.g.
            // selected [A,B] plus items [B,C] gives [A,B,C] in insertion order.
            val selectedItems = viewModel.selectedItemsState.value.toMutableSet()
            selectedItems.addAll(collection.collectionItems.map { it.uuid })
            viewModel.selectedItemsState.value = selectedItems.toList()
        }
        viewModel.collectionState.value = collection
    }
}
