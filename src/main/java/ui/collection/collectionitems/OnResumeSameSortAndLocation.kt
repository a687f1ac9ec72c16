/*
 * Treats two states as equal when their sort and user location match, ignoring category, mode and
 * selection.
 */
package ui.collection.collectionitems

internal val OnResumeSameSortAndLocation = CollectionItemsState::isSameSortAndLocation

private fun CollectionItemsState.isSameSortAndLocation(other: CollectionItemsState): Boolean =
    sort == other.sort && userLocation == other.userLocation
