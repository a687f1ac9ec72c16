/*
 * Renders the back navigation icon, and a press sends CreateCollection through
 * AddItemsFromCollectionViewBackClick.
 */
package ui.compose.saved.collections

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import ui.compose.util.NavigationIconBackButton

internal class AddItemsFromCollectionViewNavigationIcon(
    private val onClick: (CollectionsAction) -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Keyed on onClick, so the handler is rebuilt only when the callback changes.
        val onBackClick = remember(onClick) { AddItemsFromCollectionViewBackClick(onClick) }
        NavigationIconBackButton(onClick = onBackClick)
    }
}
