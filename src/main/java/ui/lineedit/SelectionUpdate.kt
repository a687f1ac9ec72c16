package ui.lineedit

internal class SelectionUpdate(
    private val event: LineEditAction
) : (LineEditState) -> LineEditState {
    /**
     * Event must be UpdateStartingBannerVisibility; its flag sets showHelp, the starting banner's visibility.
     */
    override fun invoke(curState: LineEditState): LineEditState {
        return curState.copy(
            showHelp = (event as LineEditAction.UpdateStartingBannerVisibility).isVisible
        )
    }
}
