package ui.compose.saved.collections

import com.garmin.explore.library.datastore.CollectionRule

internal class CollectionRuleItemKey(
    private val items: List<CollectionRule>,
) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? = itemKey(p1)

    // Looks up the rule at the index and yields no content type.
    fun itemKey(index: Int): Any? {
        // The index is read only for its bounds check. An index past the end throws instead of
        // returning null.
        items[index]
        return null
    }
}
