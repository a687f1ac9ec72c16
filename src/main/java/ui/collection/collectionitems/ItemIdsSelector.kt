/*
 * Reads the set of selected item ids from a collection items state.
 */
package ui.collection.collectionitems

import java.io.Serializable

internal object ItemIdsSelector : (CollectionItemsState) -> Set<Serializable> {
    override fun invoke(it: CollectionItemsState) = it.selected
}
