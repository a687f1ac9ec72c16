package ui.lineedit

internal class OverlayUpdate(
    private val event: LineEditAction
) : (LineEditState) -> LineEditState {
    /**
     * Event must be UpdateLastKnownLocation; its location is converted before storing.
     */
    override fun invoke(curState: LineEditState): LineEditState {
        return curState.copy(
            lastKnownLocation = (event as LineEditAction.UpdateLastKnownLocation).location.toMapLocation()
        )
    }
}
