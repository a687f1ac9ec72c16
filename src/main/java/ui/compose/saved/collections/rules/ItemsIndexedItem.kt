/*
 * Gives null for every index; an index outside items still throws from the lookup.
 */
package ui.compose.saved.collections.rules

class ItemsIndexedItem(private val items: List<DeviceRuleState>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
