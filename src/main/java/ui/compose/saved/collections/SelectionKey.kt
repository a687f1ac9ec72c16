/*
 * Uses the item's uuid as its selection key.
 */
package ui.compose.saved.collections

import ui.compose.saved.library.LibraryItemModel

internal fun selectionKey(item: LibraryItemModel): Any = item.uuid
