package ui.lineedit

internal class SelectionFlagUpdate(
    private val event: LineEditAction
) : (LineEditState) -> LineEditState {
    /**
     * Event must be UpdateCalculationInProgress; its inProgress flag becomes isLoading.
     */
    override fun invoke(curState: LineEditState): LineEditState {
        return curState.copy(
            isLoading = (event as LineEditAction.UpdateCalculationInProgress).inProgress
        )
    }
}
