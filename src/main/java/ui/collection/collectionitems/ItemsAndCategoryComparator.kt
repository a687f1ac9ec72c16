/*
 * Treats two states as equal when both selected ids and category match; sort, mode and
 * userLocation are not compared.
 */
package ui.collection.collectionitems

internal object ItemsAndCategoryComparator : (CollectionItemsState, CollectionItemsState) -> Boolean {
    override fun invoke(prev: CollectionItemsState, curr: CollectionItemsState): Boolean {
        return prev.selected == curr.selected &&
                prev.category == curr.category
    }
}
