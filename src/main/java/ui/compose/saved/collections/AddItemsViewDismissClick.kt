/*
 * Maps the cancel press to a DismissSort action on the callback.
 */
package ui.compose.saved.collections

internal class AddItemsViewDismissClick(
    private val onClick: (CollectionsAction) -> Unit
) : () -> Unit {
    override fun invoke() {
        onClick(CollectionsAction.DismissSort)
    }
}
