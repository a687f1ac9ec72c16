/*
 * Property reference usable wherever a function from CollectionItemsState to its sort is expected.
 */
package ui.collection.collectionitems

internal val OnResumeSort = CollectionItemsState::sort
