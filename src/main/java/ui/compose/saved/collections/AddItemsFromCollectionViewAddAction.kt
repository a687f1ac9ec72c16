/*
 * Turns a no-argument click into an Add action, built at click time from the selected-items list
 * it holds.
 */
package ui.compose.saved.collections

import ui.compose.saved.library.LibraryItemModel

internal class AddItemsFromCollectionViewAddAction(
    private val onClick: (CollectionsAction) -> Unit,
    private val selectedItems: MutableList<LibraryItemModel>
) : () -> Unit {
    override fun invoke() {
        onClick(CollectionsAction.Add(selectedItems))
    }
}
