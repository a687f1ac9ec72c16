/*
 * Replaces the whole operation state with the one carried by an UpdateOperationState action; any
 * other action fails the cast.
 */
package ui.lineedit

internal class IndexUpdate(
    private val event: LineEditAction
) : (LineEditState) -> LineEditState {
    override fun invoke(curState: LineEditState): LineEditState {
        return curState.copy(
            operationState = (event as LineEditAction.UpdateOperationState).state
        )
    }
}
