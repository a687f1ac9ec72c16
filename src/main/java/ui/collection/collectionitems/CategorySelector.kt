/*
 * Reads the possibly null category out of a collection items state.
 */
package ui.collection.collectionitems

internal object CategorySelector : (CollectionItemsState) -> Category? {
    override fun invoke(it: CollectionItemsState) = it.category
}
