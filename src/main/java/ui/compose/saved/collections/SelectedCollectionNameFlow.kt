/*
 * Forwards every name value, null included, for the given collection uuid to this collector until
 * the source flow ends.
 */
package ui.compose.saved.collections

import java.util.UUID
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal suspend fun FlowCollector<String?>.collectSelectedCollectionName(
    viewModel: CreateEditCollectionViewModel,
    collectionUuid: UUID
) {
    emitAll(viewModel.collectionUtils.getCollectionNameByUuid(collectionUuid))
}
