/*
 * Fills the collections lazy column. When searchState asks for recent items, the recent search
 * strings come first as history rows, and the library items filtered by the current query text
 * always follow. Each section gets its own index-based content-type lookup and row renderer, and
 * the library rows receive the shared onClick and selection sets. A library item click can set
 * shouldShowRecentItems to false, so the history section is left out the next time this builder
 * runs.
 */
package ui.compose.saved.collections

import androidx.compose.foundation.lazy.LazyListScope
import kotlin.jvm.functions.Function1
import ui.compose.saved.library.LibraryUiState
import ui.compose.search.SearchState
import java.util.UUID

internal class LibraryListBuilder(
    private val searchState: SearchState,
    private val libraryUiState: LibraryUiState,
    private val onSearchHistoryClick: (String) -> Unit,
    private val allSelectedItemsUuids: Set<UUID>,
    private val disabledItemsUuids: List<UUID>,
    private val onClick: (CollectionsAction) -> Unit,
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyColumn: LazyListScope) {
        if (searchState.shouldShowRecentItems) {
            val items = searchState.recentSearchItems
            // No key lookup is given, so history rows are tracked by position rather than by a
            // stable key.
            val keyLookup: ((Int) -> Any)? = null
            val contentTypeLookup: (Int) -> Any? =
                LibraryContentTypeLookup(LibraryNoContentType, items)
            val itemContent = androidx.compose.runtime.internal.composableLambdaInstance(
                -632812321, true,
                SearchHistoryRowRenderer(items, onSearchHistoryClick)
            )
            lazyColumn.items(
                count = items.size,
                key = keyLookup,
                contentType = contentTypeLookup,
                itemContent = itemContent
            )
        }

        // A null libraryItems becomes an empty list, so the library section emits zero rows
        // instead of failing.
        val filteredItems =
            libraryUiState.libraryItems
                ?.let { items ->
                    filterCollectionsByText(items, searchState.query.h())
                }
                .orEmpty()
        val filteredKeyLookup: ((Int) -> Any)? = null
        // Every filtered item maps to a null content type through EmptyContentType, so all library
        // rows share one type.
        val filteredContentTypeLookup: (Int) -> Any? =
            CollectionContentTypeLookup(EmptyContentType, filteredItems)
        val filteredItemContent = androidx.compose.runtime.internal.composableLambdaInstance(
            -632812321, true,
            LibraryItemRenderer(
                items = filteredItems,
                allSelectedItemsUuids = allSelectedItemsUuids,
                disabledItemsUuids = disabledItemsUuids,
                onClick = onClick,
                searchState = searchState
            )
        )
        // The library section is added after the optional history section, so its rows always
        // appear below the recent searches.
        lazyColumn.items(
            count = filteredItems.size,
            key = filteredKeyLookup,
            contentType = filteredContentTypeLookup,
            itemContent = filteredItemContent
        )
    }
}
