/*
 * Renders the app-bar cancel button, and a press sends DismissSort through
 * AddItemsViewDismissClick.
 */
package ui.compose.saved.collections

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import ui.compose.util.AppBarCancelButton

internal class AddItemsViewNavigationIcon(
    private val onClick: (CollectionsAction) -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Keyed on onClick, so one handler instance lasts until the callback changes.
        val onDismissClick = remember(onClick) { AddItemsViewDismissClick(onClick) }
        AppBarCancelButton(onClick = onDismissClick)
    }
}
