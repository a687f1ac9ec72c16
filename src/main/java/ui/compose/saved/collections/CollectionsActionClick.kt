/*
 * Forwards a click to the given handler as a CreateCollection action.
 */
package ui.compose.saved.collections

internal class CreateCollectionButtonClick(
    private val onClick: (CollectionsAction) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onClick(CollectionsAction.CreateCollection)
    }
}
