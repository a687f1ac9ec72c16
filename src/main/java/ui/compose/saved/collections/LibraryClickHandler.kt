/*
 * Item taps send RemoveItem with the item's uuid; other click kinds do nothing.
 */
package ui.compose.saved.collections

import ui.compose.saved.library.LibraryClick

internal fun handleLibraryClick(click: LibraryClick, onClick: (CollectionsAction) -> Unit) {
    if (click is LibraryClick.Item) {
        onClick.invoke(CollectionsAction.RemoveItem(click.itemUuid))
    }
}
