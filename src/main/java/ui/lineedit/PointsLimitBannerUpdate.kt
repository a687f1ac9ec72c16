/*
 * Reducer object with no fields that switches the error banner to the points-limit-reached variant
 * and leaves every other field unchanged.
 */
package ui.lineedit

internal object PointsLimitBannerUpdate : (LineEditState) -> LineEditState {
    override fun invoke(curState: LineEditState): LineEditState {
        return curState.copy(
            errorBannerState = ErrorBannerStates.ShowErrorBannerPointsLimitReached
        )
    }
}
