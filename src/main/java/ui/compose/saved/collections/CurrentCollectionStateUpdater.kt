/*
 * Emits the collection UUID paired with its action type on the view model's dialog dismiss
 * channel; a null UUID emits nothing.
 */
package ui.compose.saved.collections

import java.util.UUID

class CurrentCollectionStateUpdater(
    private val viewModel: CreateEditCollectionViewModel,
    private val collectionUuid: UUID?,
    private val actionType: ActionType
) {
    suspend operator fun invoke() {
        collectionUuid?.let { viewModel.dialogDismissChannel.emit(collectionUuid to actionType) }
    }
}
