/*
 * Forwards library clicks to the callback as LibraryItem actions, keyed by the clicked item's
 * UUID.
 */
package ui.compose.saved.collections

import ui.compose.saved.library.LibraryClick

internal class AddItemsFromCollectionViewLibraryClick(
    private val onClick: (CollectionsAction) -> Unit
) : (LibraryClick) -> Unit {
    override fun invoke(click: LibraryClick) {
        // Other LibraryClick kinds are dropped silently.
        when(click) {
            is LibraryClick.Item -> onClick(CollectionsAction.LibraryItem(click.itemUuid))
            else -> Unit
        }
    }
}
