package ui.collection.collectionitems

/** The orders the collection screen sorts its items in. */
enum class Sort {
    DATE,
    DISTANCE,
    NAME,
}
