/*
 * On search submit, records the query in search history through the callback, then hides the
 * recent-items list.
 */
package ui.compose.saved.collections

import ui.compose.search.SearchState

internal class AddItemsViewSearchSubmit(
    private val onClick: (CollectionsAction) -> Unit,
    private val searchState: SearchState
) : (String) -> Unit {
    override fun invoke(it: String) {
        onClick(CollectionsAction.AddToSearchHistory(it))
        searchState.shouldShowRecentItems = false
    }
}
