/*
 * Collects collection states and copies each state's UUID and name into the view model's new
 * collection state holder. The holder's other fields keep their current values, and each emission
 * replaces the previous UUID and name.
 */
package ui.compose.saved.collections

import kotlinx.coroutines.flow.FlowCollector

class NewCollectionFlowCollector(private val viewModel: CreateEditCollectionViewModel) :
    FlowCollector<CreateEditCollectionState> {
    override suspend fun emit(value: CreateEditCollectionState) {
        updateCollectionState(value)
    }

    private fun updateCollectionState(newState: CreateEditCollectionState) {
        viewModel.newCollectionStateHolder.value =
            viewModel.newCollectionStateHolder.value.copy(
                uuid = newState.collectionUuid,
                name = newState.collectionName
            )
    }
}
