package ui.lineedit

internal class OverlayUpdate(
    private val event: LineEditAction
) : (LineEditState) -> LineEditState {
    /**
     * Event must be UpdateLastKnownLocation; the state keeps its Android location.
     */
    override fun invoke(curState: LineEditState): LineEditState {
        return curState.copy(
            lastLocation = (event as LineEditAction.UpdateLastKnownLocation).location.location
        )
    }
}
