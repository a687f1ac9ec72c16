package ui.collection.collectionitems

/** The collection screen's categories; each keeps its own sort (CollectionSortSettings). */
enum class Category {
    ALL,
    WAYPOINTS,
    TRACKS,
    SAVED_TRACKS,
}
