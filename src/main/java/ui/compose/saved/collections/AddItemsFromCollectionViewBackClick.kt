/*
 * Maps a back-button press to a CreateCollection action on the callback.
 */
package ui.compose.saved.collections

internal class AddItemsFromCollectionViewBackClick(
    private val onClick: (CollectionsAction) -> Unit
) : () -> Unit {
    override fun invoke() {
        onClick(CollectionsAction.CreateCollection)
    }
}
