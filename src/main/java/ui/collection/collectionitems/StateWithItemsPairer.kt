/*
 * Bundles a collection items state with its item list into one Pair.
 */
package ui.collection.collectionitems

internal object StateWithItemsPairer : (CollectionItemsState, List<Any>) -> Pair<CollectionItemsState, List<Any>> {
    override fun invoke(state: CollectionItemsState, items: List<Any>) = Pair(state, items)
}
