/*
 * Copies the distance system from an UpdateUnitsSettings action into the state; any other action
 * type fails the cast.
 */
package ui.lineedit

internal class SecondaryUpdate(
    private val event: LineEditAction
) : (LineEditState) -> LineEditState {
    override fun invoke(curState: LineEditState): LineEditState {
        return curState.copy(
            distanceSystem = (event as LineEditAction.UpdateUnitsSettings).distanceSystem
        )
    }
}
