/*
 * Reads the possibly null mode from a collection items state.
 */
package ui.collection.collectionitems

internal object ModeSelector2 : (CollectionItemsState) -> Mode? {
    override fun invoke(it: CollectionItemsState) = it.mode
}
