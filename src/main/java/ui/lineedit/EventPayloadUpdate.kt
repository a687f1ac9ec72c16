/*
 * Copies the coordinate system from an UpdateCoordinateSystem action into mapCoordinateSystem; any
 * other action type fails the cast with ClassCastException.
 */
package ui.lineedit

internal class EventPayloadUpdate(
    private val event: LineEditAction
) : (LineEditState) -> LineEditState {
    override fun invoke(curState: LineEditState): LineEditState {
        return curState.copy(
            mapCoordinateSystem = (event as LineEditAction.UpdateCoordinateSystem).coordinateSystem
        )
    }
}
