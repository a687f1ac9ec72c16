/*
 * Click handler for one device entry: each call sends SelectDevice with the unit id of the item
 * captured at construction.
 */
package ui.compose.saved.collections.rules

import ui.compose.saved.collections.CollectionsAction

internal class DeviceSelectHandler(private val onClick: (CollectionsAction) -> Unit, private val item: DeviceRuleState) : Function0<Unit> {
    override fun invoke() {
        onClick(CollectionsAction.SelectDevice(item.unitId()))
    }
}
