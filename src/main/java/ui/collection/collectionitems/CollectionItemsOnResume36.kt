/*
 * A function object that reads the sort order from a CollectionItemsState.
 */
package ui.collection.collectionitems

private object CollectionItemsOnResume36 : (CollectionItemsState) -> Sort {
  override fun invoke(it: CollectionItemsState): Sort = it.sort
}
