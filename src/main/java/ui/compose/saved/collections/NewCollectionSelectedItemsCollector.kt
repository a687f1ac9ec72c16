package ui.compose.saved.collections

import kotlinx.coroutines.flow.FlowCollector
import java.util.UUID

class NewCollectionSelectedItemsCollector(private val viewModel: CreateEditCollectionViewModel) :
    FlowCollector<List<UUID>> {
    override suspend fun emit(value: List<UUID>) {
        updateSelectedItems(value)
    }

    private fun updateSelectedItems(newList: List<UUID>) {
        // Each emission replaces the whole itemList rather than adding to it.
        viewModel.newCollectionStateHolder.value =
            viewModel.newCollectionStateHolder.value.copy(
                itemList = newList
            )
    }
}
