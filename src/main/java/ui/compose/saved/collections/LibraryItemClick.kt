/*
 * Handles a click in the library list; only a LibraryClick.Item is acted on, by dispatching a
 * LibraryItem action with its UUID, and every other click kind is ignored.
 */
package ui.compose.saved.collections

import androidx.compose.ui.state.ToggleableState
import ui.compose.saved.library.LibraryClick
import ui.compose.search.SearchState

internal class LibraryItemClick(
    private val onClick: (CollectionsAction) -> Unit,
    private val checkBoxState: ToggleableState,
    private val searchState: SearchState,
) : Function1<LibraryClick, Unit> {
    fun LibraryClick.onLibraryClick() {
        if (this is LibraryClick.Item) {
            onClick(CollectionsAction.LibraryItem(itemUuid))

            // An unchecked item also records the current query text in search history and hides
            // the recent list, and this happens only after the item action is sent.
            if (checkBoxState == ToggleableState.Off) {
                onClick(CollectionsAction.AddToSearchHistory(searchState.query.text))
                searchState.shouldShowRecentItems = false
            }
        }
    }

    override fun invoke(libraryClick: LibraryClick) = libraryClick.onLibraryClick()
}
