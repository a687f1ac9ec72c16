/*
 * Handles a click on a menu entry: it closes the menu by setting showMenuState to false, then
 * passes the action's type to onActionClicked.
 */
package ui.compose.util

import androidx.compose.runtime.MutableState
import ui.compose.saved.SavedTabAction
import ui.compose.saved.SavedTabMoreAction

private class MoreActionButtonItemClick(
    private val onActionClicked: (SavedTabMoreAction) -> Unit,
    private val action: SavedTabAction,
    private val showMenuState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showMenuState.value = false
        onActionClicked.invoke(action.type)
    }
}
