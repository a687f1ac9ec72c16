/*
 * Two-argument function that pairs a state with an item list, leaving both unchanged.
 */
package ui.collection.collectionitems

internal val OnResumeToPair: (CollectionItemsState, List<*>) -> Pair<CollectionItemsState, List<*>> =
    { state, items -> state to items }
