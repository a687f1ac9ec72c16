/*
 * Stores each new query value in the search state.
 */
package ui.compose.saved.collections

import androidx.compose.ui.text.input.TextFieldValue
import ui.compose.search.SearchState

internal class AddItemsViewQueryChange(
    private val searchState: SearchState
) : (TextFieldValue) -> Unit {
    override fun invoke(it: TextFieldValue) {
        // Only a change of text shows recent items again. A cursor or selection move alone leaves
        // the flag as it is.
        if (searchState.query.text != it.text) {
            searchState.shouldShowRecentItems = true
        }
        searchState.query = it
    }
}
