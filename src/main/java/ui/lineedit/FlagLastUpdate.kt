package ui.lineedit

internal class FlagLastUpdate(
    private val event: LineEditAction
) : (LineEditState) -> LineEditState {
    /**
     * Event must be MapSettingsVisibilityChanged; its shown flag sets showHelp.
     */
    override fun invoke(curState: LineEditState): LineEditState {
        return curState.copy(
            showHelp = (event as LineEditAction.MapSettingsVisibilityChanged).shown
        )
    }
}
