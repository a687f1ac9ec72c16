/*
 * Forwards every UUID list that the saved tab helper yields for the given collection into the
 * collector, suspending until that flow ends.
 */
package ui.compose.saved.collections

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import java.util.UUID

class SelectedCollectionFlatMapper(private val viewModel: CreateEditCollectionViewModel) {
    suspend operator fun invoke(collector: FlowCollector<List<UUID>>, uuid: UUID) {
        collector.emitAll(viewModel.savedTabHelper.taggedItemsByCollectionUuid(uuid))
    }
}
