/*
 * A click handler that does nothing, used by the adapter until onClickItem is replaced.
 */
package ui.collection.collectionitems

internal object DefaultItemClickListener : (CollectionItemModel) -> Unit {
    override fun invoke(model: CollectionItemModel) {}
}
