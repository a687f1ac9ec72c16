/*
 * Maps a list index to a content type by applying contentType to the item at that index. An
 * out-of-range index throws.
 */
package ui.compose.saved.collections

class AddItemsViewItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
