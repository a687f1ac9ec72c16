/*
 * Clears the search field, resetting its text and its selection, and brings back the recent-items
 * list.
 */
package ui.compose.saved.collections

import androidx.compose.ui.text.input.TextFieldValue
import ui.compose.search.SearchState

internal class AddItemsViewClearQuery(
    private val searchState: SearchState
) : () -> Unit {
    override fun invoke() {
        searchState.query = TextFieldValue("")
        // Show the recently viewed items again
        searchState.shouldShowRecentItems = true
    }
}
