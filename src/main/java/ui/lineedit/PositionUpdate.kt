/*
 * Applies an UpdateProjectionSettings action: the map center is converted with toParcelable and
 * the scale is stored as it is, both read from the same action.
 */
package ui.lineedit

import geomath.toParcelable

internal class PositionUpdate(
    private val event: LineEditAction
) : (LineEditState) -> LineEditState {
    override fun invoke(curState: LineEditState): LineEditState {
        return curState.copy(
            mapCenter = (event as LineEditAction.UpdateProjectionSettings).mapCenter.toParcelable(),
            mapScale = event.mapScale
        )
    }
}
