/*
 * Keeps only items whose type is one of four line kinds (track, route, activity or course); every
 * other type yields false.
 */
package ui.collection.collectionitems

internal object LineItemFilter : (CollectionItemModel) -> Boolean {
    override fun invoke(it: CollectionItemModel): Boolean {
        return listOf(
            ItemType.TRACK,
            ItemType.ROUTE,
            ItemType.ACTIVITY,
            ItemType.COURSE
        ).contains(it.itemType)
    }
}
