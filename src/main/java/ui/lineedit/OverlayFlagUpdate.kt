/*
 * Copies the isInvalidZoomLevel flag from an UpdateInvalidZoomLevel action into
 * isAboveCorrectZoomLevel; any other action type fails the cast.
 */
package ui.lineedit

internal class OverlayFlagUpdate(
    private val event: LineEditAction
) : (LineEditState) -> LineEditState {
    override fun invoke(curState: LineEditState): LineEditState {
        return curState.copy(
            isAboveCorrectZoomLevel = (event as LineEditAction.UpdateInvalidZoomLevel).isInvalidZoomLevel
        )
    }
}
