/*
 * Renders the screen listing every saved collection as a two-column grid, headed by a full-width
 * button for creating a new collection and a top bar whose sort button changes the order through
 * the view model. The view model's state is sorted on each composition, and one grid state drives
 * the visible-item tracking, the scrub tool's extra size and the grid itself. The UUIDs of the
 * collections currently on screen are reported to the caller, and tapping an item or the create
 * button passes navigation directions to onNavigate.
 */
package ui.compose.saved.collections

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavDirections
import com.garmin.android.apps.explore.R
import ui.compose.util.ScrollStateType
import ui.compose.util.LazyGridWithScrubTool
import ui.compose.util.SortPreference
import ui.compose.util.getItemSize
import ui.compose.util.getVisibleItemCount
import ui.compose.util.NavigationIconBackButton
import ui.compose.util.SortButton
import ui.compose.util.sortCollection
import ui.compose.util.TopAppBar
import java.util.UUID

@Composable
fun CollectionsFragmentContent(
    viewModel: CollectionViewModel,
    navigateUp: () -> Unit,
    onNavigate: (NavDirections) -> Unit,
    onVisibleCollectionsUuids: (List<UUID?>) -> Unit,
) {
    // Reading the state's value inside the composable subscribes it, so any change to collections
    // or sort option recomposes this content.
    val uiState = viewModel.uiState.value
    // Sorting is redone on each recomposition, and this sorted list is the one the grid items and
    // the visible-UUID lookup both index into.
    val collections = sortCollection(viewModel.uiState.value.collections, viewModel.uiState.value.sortOption)
    val resId = uiState.sortOption.labelArgumentRes
    // The label takes a formatted argument only when the sort option defines labelArgumentRes.
    val sortOptionText = resId?.let {
        stringResource(uiState.sortOption.labelRes, stringResource(it))
    } ?: stringResource(uiState.sortOption.labelRes)

    val lazyGridState: LazyGridState = rememberLazyGridState()

    // indices of the visible grid items
    val listState: List<Int> by remember {
        // derivedStateOf only notifies readers when the list of indices changes, so scrolling
        // within the same set of visible items does not recompose.
        derivedStateOf {
            lazyGridState.layoutInfo.visibleItemsInfo.map { it.index }
        }
    }

    // Grid index 0 is the create button, so grid index i maps to collections[i - 1]. For example,
    // visible indices [0, 1, 2] give getOrNull(-1), which is dropped, plus collections[0] and
    // collections[1].
    val visibleCollectionsUUIDs = listState.mapNotNull { collections.getOrNull(it - 1)?.uuid }
    // This runs on every composition of this content, so the caller receives the list again even
    // when it has not changed.
    onVisibleCollectionsUuids(visibleCollectionsUUIDs)
    Scaffold(
            topBar = {
                TopAppBar(
                    stringResource(R.string.title_all_collections),
                    actions = {
                        SortButton(
                            icon = painterResource(R.drawable.ic_filter),
                            sortOptionText = sortOptionText,
                            currentOption = uiState.sortOption,
                            sortOptions = SortPreference.collectionsSortOptions(),
                            onOptionSelected = { viewModel.setSortOption(it) })
                    },
                    navigationIcon = { NavigationIconBackButton(navigateUp) })
            },
    ) { innerPadding ->

        // height of the first visible item for scrubbing, refreshed when the visible item count changes
        var maxExtraViewHeight by remember { mutableStateOf(0) }
        val itemsCount = getVisibleItemCount(lazyGridState, ScrollStateType.LazyGridType)
        // Keyed on the visible item count, this re-measures only when that count changes. Before
        // the first layout, visibleItemsInfo is empty and the height stays at its previous value,
        // initially 0.
        LaunchedEffect(itemsCount) {
            if (lazyGridState.layoutInfo.visibleItemsInfo.isNotEmpty()) {
                maxExtraViewHeight = getItemSize(lazyGridState, 0, ScrollStateType.LazyGridType)
            }
        }

        // The scrub tool shares lazyGridState with the visible-item tracking above, so both see
        // the same scroll position.
        LazyGridWithScrubTool(
            columns = GridCells.Fixed(2),
            modifier = Modifier.padding(innerPadding),
            state = lazyGridState,
            contentPadding = PaddingValues(
                dimensionResource(R.dimen.saved_tab_horizontal_margin)
            ),
            horizontalArrangement = Arrangement.spacedBy(space = dimensionResource(id = R.dimen.saved_tab_collections_spacing)),
            verticalArrangement = Arrangement.spacedBy(space = dimensionResource(id = R.dimen.saved_tab_collections_spacing)),
            icon = painterResource(R.drawable.ic_scrub_tool),
            extraSize = maxExtraViewHeight
        ) {

            // Spanning maxLineSpan makes the button fill both columns, and it is the extra leading
            // item that causes the offset of one in the UUID lookup.
            item(span = { GridItemSpan(maxLineSpan) }) {
                // The second argument is null because a new collection has no existing collection
                // to edit.
                CreateCollectionButton(onClick = {
                    onNavigate(
                        CollectionsFragmentDirections
                            .toCreateEditCollection(
                                actionType = ActionType.CreateNewCollection,
                                null
                            )
                    )
                })
            }

            items(collections) { collection ->
                CollectionItem(collection, Modifier.fillMaxWidth(),
                    {
                        // The collection's uuid is passed to the details destination as a string
                        // argument.
                        val navDirections =
                            CollectionsFragmentDirections.toCollectionDetails(
                                collection.uuid.toString())
                        onNavigate(navDirections)
                    })
            }
        }
    }
}
