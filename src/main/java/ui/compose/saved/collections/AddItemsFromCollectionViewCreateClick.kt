/*
 * Maps a create-collection click to a CreateCollection action on the callback.
 */
package ui.compose.saved.collections

internal class AddItemsFromCollectionViewCreateClick(
    private val onClick: (CollectionsAction) -> Unit
) : () -> Unit {
    override fun invoke() {
        onClick(CollectionsAction.CreateCollection)
    }
}
