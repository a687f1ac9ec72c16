/*
 * A function object that reads the category from a CollectionItemsState.
 */
package ui.collection.collectionitems

private object CollectionItemsOnResume34 : (CollectionItemsState) -> Category {
  override fun invoke(it: CollectionItemsState): Category = it.category
}
