package ui.collection.library

/**
 * A row of the library list: the collection item types row or the feedback banner.
 */
sealed class LibraryListItemModel
