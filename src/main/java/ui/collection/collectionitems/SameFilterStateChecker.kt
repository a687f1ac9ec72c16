/*
 * Treats two states as the same filter when category, sort and userLocation all match; selection
 * and mode are not compared.
 */
package ui.collection.collectionitems

internal object SameFilterStateChecker : (CollectionItemsState, CollectionItemsState) -> Boolean {
    override fun invoke(prev: CollectionItemsState, curr: CollectionItemsState): Boolean {
        return prev.category == curr.category &&
                prev.sort == curr.sort &&
                prev.userLocation == curr.userLocation
    }
}
