/*
 * Acts as a menu item click handler that shares the menu's open flag through a MutableState.
 * Invoking it first sets that flag to false, which closes the menu, and then forwards the action's
 * type.
 */
package ui.compose.saved.library

import androidx.compose.runtime.MutableState
import ui.compose.saved.SavedTabAction
import ui.compose.saved.SavedTabMoreAction

/**
 * Closes the menu and passes the clicked action's type on.
 */
private class MoreButtonActionClick(
    private val onActionClicked: (type: SavedTabMoreAction) -> Unit,
    private val action: SavedTabAction,
    private val showMenuDelegate: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showMenuDelegate.value = false
        onActionClicked(action.type)
    }
}
