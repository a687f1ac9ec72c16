/*
 * Draws the Add text button, which submits the selected library items as an Add action. Each
 * composition wraps the same list and callback in a new AddItemsViewAddAction. The button's
 * enabled state is read from the list at composition time.
 */
package ui.compose.saved.collections

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.ButtonColors
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garmin.android.apps.explore.R
import ui.compose.saved.library.LibraryItemModel

internal class AddItemsViewAddButton(
    private val selectedItems: MutableList<LibraryItemModel>,
    private val textButtonColors: ButtonColors,
    private val onClick: (CollectionsAction) -> Unit
) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        // An empty selection disables the button, so this button never sends Add with zero items.
        val addButtonEnabled = selectedItems.isNotEmpty()
        TextButton(
            onClick = AddItemsViewAddAction(onClick, selectedItems),
            enabled = addButtonEnabled,
            colors = textButtonColors
        ) {
            Text(text = stringResource(id = R.string.action_add))
        }
    }
}
