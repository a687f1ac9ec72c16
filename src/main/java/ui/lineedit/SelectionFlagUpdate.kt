package ui.lineedit

internal class SelectionFlagUpdate(
    private val event: LineEditAction
) : (LineEditState) -> LineEditState {
    /**
     * Event must be UpdateCalculationInProgress; its isInProgress flag becomes routeCalculationInProgress.
     */
    override fun invoke(curState: LineEditState): LineEditState {
        return curState.copy(
            routeCalculationInProgress = (event as LineEditAction.UpdateCalculationInProgress).isInProgress
        )
    }
}
