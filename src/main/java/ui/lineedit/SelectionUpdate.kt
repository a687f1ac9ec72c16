package ui.lineedit

internal class SelectionUpdate(
    private val event: LineEditAction
) : (LineEditState) -> LineEditState {
    /**
     * Event must be UpdateStartingBannerVisibility; its visible flag sets showStartingBanner.
     */
    override fun invoke(curState: LineEditState): LineEditState {
        return curState.copy(
            showStartingBanner = (event as LineEditAction.UpdateStartingBannerVisibility).visible
        )
    }
}
