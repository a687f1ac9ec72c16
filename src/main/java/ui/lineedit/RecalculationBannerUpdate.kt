/*
 * Reducer object with no fields that switches the error banner to the recalculation-limit-reached
 * variant and leaves every other field unchanged.
 */
package ui.lineedit

internal object RecalculationBannerUpdate : (LineEditState) -> LineEditState {
    override fun invoke(curState: LineEditState): LineEditState {
        return curState.copy(
            errorBannerState = ErrorBannerStates.ShowErrorBannerRecalculationLimitReached
        )
    }
}
