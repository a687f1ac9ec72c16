/*
 * Turns a view-all button press into a Refresh action sent through onClick, with no other effect.
 */
package ui.compose.saved.collections


internal class ViewAllCollectionClick(
    private val onClick: (CollectionsAction) -> Unit,
) : Function0<Unit> {
    fun dispatchRefresh() {
        onClick(CollectionsAction.Refresh)
    }

    override fun invoke() = dispatchRefresh()
}
