/*
 * Returns a state's category, the same result as CollectionItemsOnResume34.
 */
package ui.collection.collectionitems

private object CollectionItemsOnResume38 : (CollectionItemsState) -> Category {
  override fun invoke(it: CollectionItemsState): Category {
    return it.category
  }
}
