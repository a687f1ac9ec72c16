/*
 * Compares the adapter's displayed rows with a new list for DiffUtil. Item rows are matched by
 * model uuid, and the message row is matched by equality. Each change carries a bitmask of the
 * fields that changed.
 */
package ui.collection.collectionitems

import androidx.recyclerview.widget.DiffUtil
import ui.collection.collectionitems.CollectionItemsListAdapter.ListItem
import ui.collection.collectionitems.CollectionItemsListAdapter.ListItem.CollectionListItem

class ItemsDiffCallback(adapter: CollectionItemsListAdapter, private val newItems: List<ListItem>) : DiffUtil.Callback() {
  /**
   * The old list is captured once, when the callback is built, so later changes to adapter.items
   * don't affect this diff.
   */
  private val oldItems: List<ListItem> = adapter.items

  override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = oldItems[oldItemPosition] == newItems[newItemPosition]
  override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = oldItems[oldItemPosition].let { old -> newItems[newItemPosition].let { new -> if (old is CollectionListItem && new is CollectionListItem) old.model.uuid == new.model.uuid else old == new } }
  /**
   * A value of -1 sets every bit, so bindItem treats it as a full rebind.
   */
  override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? = oldItems[oldItemPosition].let { old -> newItems[newItemPosition].let { new -> if (old is CollectionListItem && new is CollectionListItem) { old.changedFields(new) } else { -1 } } }
  override fun getNewListSize(): Int = newItems.size
  override fun getOldListSize(): Int = oldItems.size
}
