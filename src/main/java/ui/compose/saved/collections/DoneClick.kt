/*
 * Forwards a click to the given handler as a Done action.
 */
package ui.compose.saved.collections

internal class DoneClick(
    private val onClick: (CollectionsAction) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onClick(CollectionsAction.Done)
    }
}
