/*
 * Stores the point from an UpdateDeletePoint action as pointToDelete after converting it with
 * toParcelable; a null point clears pointToDelete.
 */
package ui.lineedit

import geomath.toParcelable

internal class RouteUpdate(
    private val event: LineEditAction
) : (LineEditState) -> LineEditState {
    override fun invoke(curState: LineEditState): LineEditState {
        val payload = (event as LineEditAction.UpdateDeletePoint).point
        return curState.copy(
            pointToDelete = payload?.toParcelable()
        )
    }
}
