package ui.lineedit

internal class FlagLastUpdate(
    private val event: LineEditAction
) : (LineEditState) -> LineEditState {
    /**
     * Event must be MapSettingsVisibilityChanged; its flag sets isMapSettingsShown.
     */
    override fun invoke(curState: LineEditState): LineEditState {
        return curState.copy(
            isMapSettingsShown = (event as LineEditAction.MapSettingsVisibilityChanged).isShown
        )
    }
}
