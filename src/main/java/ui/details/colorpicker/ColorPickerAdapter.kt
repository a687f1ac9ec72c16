/*
 * Binds a list of color items to card swatches and reports taps through a replaceable callback.
 * Each item holds a LineColor index, which bindItem turns back into an enum and then into an ARGB
 * card background. Click listeners are attached once, when a holder is created, and the item is
 * looked up only at tap time. This keeps clicks correct after items move. Changes between
 * submitted lists are found by DiffCallback.
 */
package ui.details.colorpicker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.display.LineColorResources
import com.garmin.android.apps.explore.databinding.ColorPickerItemBinding
import com.garmin.explore.assets.LineColor

class ColorPickerAdapter : ListAdapter<CollectionItem, ColorViewHolder>(DiffCallback()) {
  /**
   * The default does nothing, so taps are ignored until the owning screen assigns a handler.
   */
  var onClickColor: (item: CollectionItem) -> Unit = {}

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorViewHolder {
    val binding =
        ColorPickerItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false,
        )
    val holder = ColorViewHolder(binding)
    // The listener reads the holder's current position when tapped, so it stays valid when the
    // holder is rebound to another item.
    holder.cardView.setOnClickListener { onItemClicked(holder, it) }
    return holder
  }

  override fun onBindViewHolder(holder: ColorViewHolder, position: Int) {
    bindItem(holder, position)
  }

  private fun bindItem(holder: ColorViewHolder, position: Int) {
    val collectionItem = getItem(position)
    holder.cardView.setCardBackgroundColor(
        LineColorResources.getArgbColor(LineColor.fromIndex(collectionItem.color)!!),
    )
  }

  private fun onItemClicked(holder: ColorViewHolder, sender: View) {
    val position = holder.adapterPosition
    // NO_POSITION means the holder's item was removed or a layout update is pending, so the tap is
    // dropped.
    if (position == RecyclerView.NO_POSITION) return
    onClickColor(getItem(position))
  }

  class DiffCallback : DiffUtil.ItemCallback<CollectionItem>() {
    /**
     * Both checks use ==, so an item that changes shows up as a removal and an insertion rather
     * than an in-place update.
     */
    override fun areItemsTheSame(oldItem: CollectionItem, newItem: CollectionItem) =
        oldItem == newItem

    override fun areContentsTheSame(oldItem: CollectionItem, newItem: CollectionItem) =
        oldItem == newItem
  }
}
