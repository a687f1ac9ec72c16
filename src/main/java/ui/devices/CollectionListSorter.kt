package ui.devices

import java.text.Collator

// Sorts the items by name using the locale's collation rules
internal val sortCollectionList: (List<CollectionItemModel>) -> List<CollectionItemModel> = {
  val instance = Collator.getInstance()
  it.sortedWith(compareBy(instance) { item -> item.collectionName })
}
