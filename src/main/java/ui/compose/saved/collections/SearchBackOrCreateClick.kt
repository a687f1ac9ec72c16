/*
 * Chooses an action by focus: while searchState.isFocused is true it calls onSearchBackPressed,
 * otherwise it dispatches CreateCollection through onClick, and exactly one of the two runs per
 * call.
 */
package ui.compose.saved.collections

import kotlin.jvm.functions.Function0
import ui.compose.search.SearchState

internal class SearchBackOrCreateClick(
    private val searchState: SearchState,
    private val onSearchBackPressed: () -> Unit,
    private val onClick: (CollectionsAction) -> Unit,
) : Function0<Unit> {
    fun onNavigationClick() {
        if (searchState.isFocused) {
            onSearchBackPressed()
        } else {
            onClick(CollectionsAction.CreateCollection)
        }
    }

    override fun invoke() = onNavigationClick()
}
