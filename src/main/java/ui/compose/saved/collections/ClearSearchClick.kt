/*
 * Forwards a click to the given handler as a ClearSearch action.
 */
package ui.compose.saved.collections

internal class ClearSearchClick(
    private val onClick: (CollectionsAction) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onClick(CollectionsAction.ClearSearch)
    }
}
