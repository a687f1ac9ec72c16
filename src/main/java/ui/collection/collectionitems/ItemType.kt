package ui.collection.collectionitems

import com.garmin.explore.library.datastore.CollectionObjectReference

/**
 * The kinds of item a collection holds. Parcels carry the name (valueOf reads it back).
 */
enum class ItemType {
    WAYPOINT,
    TRACK,
    ROUTE,
    COURSE,
    ACTIVITY,
    DOG_TRACK;

    companion object {
        /** The line types, the ones toLineType maps: the library's Lines tab. */
        fun searchableTypes(): Set<ItemType> = setOf(TRACK, ROUTE, COURSE, ACTIVITY)
    }
}

/** The collection tag's reference type for an item of this kind (dog tracks are stored as tracks). */
fun ItemType.toCollectionObjectType(): CollectionObjectReference.Type = when (this) {
    ItemType.WAYPOINT -> CollectionObjectReference.Type.POINT
    ItemType.TRACK -> CollectionObjectReference.Type.TRACK
    ItemType.ROUTE -> CollectionObjectReference.Type.ROUTE
    ItemType.COURSE -> CollectionObjectReference.Type.COURSE
    ItemType.ACTIVITY -> CollectionObjectReference.Type.ACTIVITY
    ItemType.DOG_TRACK -> CollectionObjectReference.Type.TRACK
}
