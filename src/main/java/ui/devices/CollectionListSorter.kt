package ui.devices

import java.text.Collator

// Sorts the items by name using the locale's collation rules
internal val sortCollectionList: (List<CollectionListItem>) -> List<CollectionListItem> = {
  val instance = Collator.getInstance()
  it.sortedWith(compareBy(instance) { item -> item.name })
}
