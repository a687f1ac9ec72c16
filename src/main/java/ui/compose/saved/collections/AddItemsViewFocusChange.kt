/*
 * Copies the search field's focus changes into the shared SearchState's isFocused flag.
 */
package ui.compose.saved.collections

import ui.compose.search.SearchState

internal class AddItemsViewFocusChange(
    private val searchState: SearchState
) : (Boolean) -> Unit {
    override fun invoke(focused: Boolean) {
        searchState.isFocused = focused
    }
}
