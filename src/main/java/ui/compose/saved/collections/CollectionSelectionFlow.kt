/*
 * Builds the state stream for one collection being created or edited. The collection's selected
 * item ids are resolved against the pinned and recent library items, and the result is combined
 * with the collection's name into CreateEditCollectionState. Resolving the items also writes them
 * into viewModel.collectionListState as a side effect, so that state changes whenever the list
 * flow emits.
 */
package ui.compose.saved.collections

import java.util.UUID
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map

internal suspend fun FlowCollector<CreateEditCollectionState>.collectSelectedCollection(
    viewModel: CreateEditCollectionViewModel,
    collectionData: Pair<UUID, ActionType>
) {
    val collectionUuid = collectionData.first
    val actionType = collectionData.second

    val collectionListFlow = viewModel.savedTabHelper
        .libraryItemsListFlowByCollectionUuid(collectionUuid)
        .distinctUntilChanged()
        .map { (pinnedItems, recentItems, _, selectedItems) ->
            val pinnedMap = pinnedItems.associateBy { it.uuid }
            val recentMap = recentItems.associateBy { it.uuid }

            // Ids found in neither map are dropped, pinned wins over recent, and dateCreated comes
            // from the selection entry; e.g. selected (A,t1),(B,t2) with only A pinned yields [A
            // with dateCreated t1].
            selectedItems.mapNotNull { (itemId, dateCreated) ->
                val item = pinnedMap[itemId] ?: recentMap[itemId]
                    item?.copy(dateCreated = dateCreated)
            }.also { models ->
                viewModel.collectionListState.value = models
            }
        }

    // combine below emits only after both this flow and the list flow have emitted, and a null
    // name becomes an empty string.
    val collectionNameFlow = viewModel.collectionUtils
        .getCollectionNameByUuid(collectionUuid)
        .distinctUntilChanged()

    // Combine both flows
    emitAll(combine(collectionListFlow, collectionNameFlow) { items, name ->
        CreateEditCollectionState(
            collectionUuid = collectionUuid,
            collectionName = name ?: "",
            collectionItems = items,
            actionType = actionType
        )
    })
}
