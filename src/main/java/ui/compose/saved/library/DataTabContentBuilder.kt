/*
 * Turns a fixed snapshot of library items and display flags into the body of a lazy list. The
 * class is itself a function on LazyListScope, so an instance can be passed wherever list content
 * is expected. Each model becomes one LibraryItem whose checkbox is On when its uuid is in the
 * selected list and Off otherwise, and which is disabled when its uuid is in the disabled list.
 */
package ui.compose.saved.library

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.unit.dp
import java.util.UUID
import ui.compose.util.ListItemDivider

/**
 * Builds the list items of the data tab, with a divider between consecutive items.
 */
private class DataTabContentBuilder(
    private val listItems: List<LibraryItemModel>,
    private val selectedItemsUuids: List<UUID>,
    private val disabledItemsUuids: List<UUID>,
    private val isInSelectMode: Boolean,
    private val onClick: (LibraryClick) -> Unit,
    private val shouldShowNavigateOption: Boolean,
    private val shouldShowShareOption: Boolean,
    private val shouldShowRemoveOption: Boolean,
    private val indent: Float
) : (LazyListScope) -> Unit {
    override fun invoke(dataContent: LazyListScope) {
        // Adds one lazy item per model, in list order. The index is used only to decide whether a
        // divider follows.
        dataContent.itemsIndexed(listItems) { index, model ->
            LibraryItem(
                itemModel = model,
                isInSelectMode = isInSelectMode,
                shouldDisableItem = disabledItemsUuids.contains(model.uuid),
                checkBoxState = if (selectedItemsUuids.contains(model.uuid)) ToggleableState.On else ToggleableState.Off,
                onClick = { onClick(it) },
                shouldShowNavigateOption = shouldShowNavigateOption,
                shouldShowShareOption = shouldShowShareOption,
                shouldShowRemoveOption = shouldShowRemoveOption
            )
            // lastIndex is size minus one, so for three items dividers follow indices 0 and 1
            // only, and an empty list adds no items at all.
            if (index < listItems.lastIndex) {
                ListItemDivider(indent = indent.dp)
            }
        }
    }
}
