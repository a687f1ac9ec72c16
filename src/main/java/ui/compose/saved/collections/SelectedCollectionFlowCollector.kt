/*
 * Collects UUID lists and stores each one as the view model's add items state, replacing the
 * previous value rather than merging with it.
 */
package ui.compose.saved.collections

import kotlinx.coroutines.flow.FlowCollector
import java.util.UUID

class SelectedCollectionFlowCollector(private val viewModel: CreateEditCollectionViewModel) :
    FlowCollector<List<UUID>> {
    override suspend fun emit(value: List<UUID>) {
        updateSelectedCollection(value)
    }

    private fun updateSelectedCollection(selectedItems: List<UUID>) {
        viewModel.addItemsState.value = selectedItems
    }
}
