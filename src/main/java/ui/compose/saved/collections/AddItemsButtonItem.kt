/*
 * Draws the add-items button in a lazy list row, using the given shape and the theme's button
 * background; a tap sends CollectionsAction.ClearSelection to the caller's handler.
 */
package ui.compose.saved.collections

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.foundation.shape.RoundedCornerShape
import composetheme.addItemsButtonBackgroundColor

@Composable
internal fun LazyItemScope.renderAddItemsButton(
    onClick: (CollectionsAction) -> Unit,
    addItemsButtonShape: RoundedCornerShape,
) {
    AddItemsButton(
        onClick = { onClick(CollectionsAction.ClearSelection) },
        shape = addItemsButtonShape,
        backgroundColor = addItemsButtonBackgroundColor(),
    )
}
