package ui.collection.collectionitems

import java.util.UUID

internal object ItemIdsSelector : (CollectionItemsState) -> Set<UUID> {
    /**
     * Projects the state down to its set of selected item ids.
     */
    override fun invoke(it: CollectionItemsState) = it.selected
}
