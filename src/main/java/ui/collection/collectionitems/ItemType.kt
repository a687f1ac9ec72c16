package ui.collection.collectionitems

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
