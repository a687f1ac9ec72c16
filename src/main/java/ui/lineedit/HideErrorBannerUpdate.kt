/*
 * Reducer object with no fields that sets the error banner to hidden and keeps every other field.
 */
package ui.lineedit

internal object HideErrorBannerUpdate : (LineEditState) -> LineEditState {
    override fun invoke(curState: LineEditState): LineEditState {
        return curState.copy(
            errorBannerState = ErrorBannerStates.HideErrorBanner
        )
    }
}
