/*
 * Fills a lazy column with the recent search strings from searchState, one row per string drawn by
 * SearchHistoryItemRenderer. Content types come from an inline index lookup that always returns
 * null, and no keys are supplied, so an empty history simply yields zero rows.
 */
package ui.compose.saved.collections

import androidx.compose.foundation.lazy.LazyListScope
import kotlin.jvm.functions.Function1
import ui.compose.search.SearchState

private val SearchHistoryNoContentType: (Any?) -> Any? = { _ ->
    null
}

internal class SearchHistoryListBuilder(
    private val searchState: SearchState,
    private val onSearchHistoryClick: (String) -> Unit,
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyColumn: LazyListScope) {
        // Reading recentSearchItems once lets the count, the lookup and the renderer all share one
        // list.
        val items = searchState.recentSearchItems
        val keyLookup: ((Int) -> Any)? = null
        val contentTypeLookup: (Int) -> Any? =
            object : Function1<Int, Any?> {
                override fun invoke(index: Int): Any? =
                    SearchHistoryNoContentType.invoke(items.get(index))
            }
        val itemContent = androidx.compose.runtime.internal.composableLambdaInstance(
            -632812321, true,
            SearchHistoryItemRenderer(items, onSearchHistoryClick)
        )
        lazyColumn.items(
            count = items.size,
            key = keyLookup,
            contentType = contentTypeLookup,
            itemContent = itemContent
        )
    }
}
