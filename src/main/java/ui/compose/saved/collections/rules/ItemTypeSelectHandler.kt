/*
 * Click handler for one item type: each call sends SelectItemType with the ItemType captured at
 * construction.
 */
package ui.compose.saved.collections.rules

import ui.compose.saved.collections.CollectionsAction

internal class ItemTypeSelectHandler(private val onClick: (CollectionsAction) -> Unit, private val item: ItemType) : Function0<Unit> {
    override fun invoke() {
        onClick(CollectionsAction.SelectItemType(item))
    }
}
