/*
 * Supplies a spinner with rows for moving-interval choices. A row shows a formatted duration, an
 * "off" label, or a header label. Assigning items replaces the list and triggers a redraw only
 * when the new list differs. findPosition maps an item back to its index, and rows reuse bindings
 * stored in each view's tag.
 */
package ui.devices.livetrack

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.ExploreSpinnerItemBinding
import app.coordinates.TimeIntervalFormatter

class MovingIntervalAdapter(private val legacyTimeIntervalFormatter: TimeIntervalFormatter) :
    BaseAdapter() {

    var items = emptyList<Item>()
        set(value) {
            // Comparing by list equality skips notifyDataSetChanged when an equal list is assigned
            // again.
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }

    /**
     * Intervals match by seconds, not by identity. For example, TrackingInterval(60) in
     * [HeaderItem, OffItem, TrackingInterval(60)] gives 2. HeaderItem, or any item not in the
     * list, gives null.
     */
    fun findPosition(item: Item): Int? {
        return when (item) {
            is Item.OffItem -> items.find { it is Item.OffItem }
            is Item.TrackingInterval -> items.find {
                it is Item.TrackingInterval && item.seconds == it.seconds
            }
            else -> null
        }?.let { items.indexOf(it).takeIf { it != -1 } }
    }

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Item? {
        return items.getOrNull(position)
    }

    /**
     * Every row reports the same id, 0.
     */
    override fun getItemId(position: Int) = 0L

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val binding = if (convertView != null) {
            convertView.tag as ExploreSpinnerItemBinding
        } else {
            ExploreSpinnerItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ).apply {
                root.tag = this
            }
        }

        // A position out of range yields null, and null falls into the else branch with
        // HeaderItem, so it shows the header label.
        when (val item = getItem(position)) {
            is Item.TrackingInterval -> {
                binding.textView.text =
                    legacyTimeIntervalFormatter.formatDuration(item.seconds.toLong())
            }
            is Item.OffItem ->
                binding.textView.setText(binding.root.context.getText(R.string.label_off))
            else ->
                binding.textView.setText(binding.root.context.getText(R.string.label_tracking_intervals))
        }
        return binding.root
    }

    private val ExploreSpinnerItemBinding.textView: TextView
        get () = text1

    sealed class Item {

        data class TrackingInterval(val seconds: Int) : Item()

        object HeaderItem : Item()

        object OffItem : Item()

    }
}
