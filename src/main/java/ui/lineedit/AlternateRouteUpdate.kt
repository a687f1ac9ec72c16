package ui.lineedit

import geomath.toParcelable

internal class AlternateRouteUpdate(
    private val event: LineEditAction
) : (LineEditState) -> LineEditState {
    override fun invoke(curState: LineEditState): LineEditState {
        // A null point clears selectedPlacePoint instead of keeping the previous value.
        val payload = (event as LineEditAction.UpdateSelectedPlaceLocation).point
        return curState.copy(
            selectedPlacePoint = payload?.toParcelable()
        )
    }
}
