/*
 * A key function that gives no item a key, returning null for every input.
 */
package ui.compose.saved.collections

object AddItemsViewNoKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
