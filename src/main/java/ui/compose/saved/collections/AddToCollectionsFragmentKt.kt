/*
 * Shows the add-to-collection sheet body as a collection grid, an empty-collections view or
 * nothing, depending on the content state. On each composition, visible grid indices are mapped to
 * collection UUIDs and passed to onVisibleCollectionsUuids before the view is chosen.
 */
package ui.compose.saved.collections

import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import java.util.UUID

@Composable
fun AddToCollectionFragmentContent(
    sheetContentState: AddToCollectionContentState,
    shouldEnableDoneButton: Boolean,
    collectionList: List<CollectionItemModel>,
    selectedCollections: List<UUID>,
    onVisibleCollectionsUuids: (List<UUID>) -> Unit,
    onClick: (CollectionEvent) -> Unit
) {

    // indices of the grid items currently laid out on screen
    val lazyListState = rememberLazyGridState()
    val visibleItemIndexes by remember {
        // derivedStateOf makes readers recompose only when the list of indices changes, not on
        // every layout update.
        derivedStateOf {
            lazyListState.layoutInfo.visibleItemsInfo.map { it.index }
        }
    }

    // getOrNull drops indices with no matching collection, so indices [0, 1, 5] with three items
    // give two UUIDs.
    val visibleItemsUuids = visibleItemIndexes.mapNotNull {
        collectionList.getOrNull(it)?.uuid
    }
    onVisibleCollectionsUuids.invoke(visibleItemsUuids)

    when (sheetContentState) {
        AddToCollectionContentState.CollectionList -> {
            CollectionsView(
                shouldEnableDoneButton = shouldEnableDoneButton,
                collectionList = collectionList,
                selectedCollections = selectedCollections,
                onClick = onClick,
                onVisibleCollectionsUuids = onVisibleCollectionsUuids,
                modifier = Modifier
            )
        }

        AddToCollectionContentState.NoCollections -> {
            NoCollectionsView(
                onClick = onClick,
                modifier = Modifier
            )
        }

        // None, like any other state, renders nothing.
        AddToCollectionContentState.None -> {

        }

        else -> {

        }

    }
}
