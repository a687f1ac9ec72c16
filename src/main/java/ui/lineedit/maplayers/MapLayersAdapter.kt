/*
 * Shows a map-layer picker as one flat RecyclerView list and reports taps as LiveData events.
 * submitMapLayers wraps the caller's layers in a fixed header, separators and spacers, and
 * DiffUtil compares old and new lists through DiffCallback. For layer rows whose fields changed,
 * getChangePayload returns a bit mask of those fields, and onBindViewHolder then updates only the
 * views that the mask names. Click listeners are attached once, in onCreateViewHolder. At click
 * time they read the item at the holder's current position and post an Event.
 */
package ui.lineedit.maplayers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.databinding.MapLayerSeparatorBinding
import com.garmin.android.apps.explore.databinding.MapLayerSpaceBinding
import com.garmin.android.apps.explore.databinding.MapLayersCourseCreatorHeaderBinding
import com.garmin.android.apps.explore.databinding.MapTypeCourseCreatorBinding
import map.MapType
import ui.setVisibleOrElse
import util.SingleUseValue

class MapLayersAdapter : ListAdapter<MapLayersAdapter.ListItem, RecyclerView.ViewHolder>(DiffCallback) {

    /**
     * Exposes the events as read-only LiveData, so only this adapter can post them.
     */
    fun getEvents(): LiveData<SingleUseValue<Event>> = events
    private val events = MutableLiveData<SingleUseValue<Event>>()

    /**
     * The list always starts with header, separator, space and separator, then a layer and a
     * separator for each entry, then a final space. For example, two layers give 4 + 2×2 + 1 = 9
     * rows.
     */
    fun submitMapLayers(mapLayers: List<MapLayerData>) = submitList(
        listOf(
            ListItem.HeaderItem,
            ListItem.SeparatorItem,
            ListItem.SpaceItem,
            ListItem.SeparatorItem
        ) + mapLayers.flatMap { listOf(toLayerItem(it), ListItem.SeparatorItem) } +
                ListItem.SpaceItem
    )

    fun toLayerItem(mapLayer: MapLayerData) = ListItem.MapLayerItem(
        mapLayer.mapType,
        mapLayer.name,
        mapLayer.isSelected,
        mapLayer.isSnapEnabled
    )

    /**
     * The when is exhaustive over the sealed ListItem, so every item maps to one Type constant.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when (item) {
            is ListItem.MapLayerItem -> Type.LAYER
            is ListItem.SeparatorItem -> Type.SEPARATOR
            is ListItem.SpaceItem -> Type.SPACE
            is ListItem.HeaderItem -> Type.HEADER
        }
    }

    /**
     * The listeners set here are installed once per holder, but holders are recycled. Handlers
     * therefore look up the item by position when clicked rather than capturing it now.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            Type.LAYER -> {
                val binding = MapTypeCourseCreatorBinding.inflate(inflater, parent, false)
                MapLayerViewHolder(binding).apply {
                    root.setOnClickListener { onLayerClicked(this, it) }
                }
            }

            Type.SEPARATOR -> {
                val binding = MapLayerSeparatorBinding.inflate(inflater, parent, false)
                SeparatorViewHolder(binding)
            }

            Type.SPACE -> {
                val binding = MapLayerSpaceBinding.inflate(inflater, parent, false)
                SpaceViewHolder(binding)
            }

            Type.HEADER -> {
                val binding =
                    MapLayersCourseCreatorHeaderBinding.inflate(inflater, parent, false)
                HeaderViewHolder(binding).apply {
                    cancelButton.setOnClickListener { onCancelClicked(it) }
                }
            }

            else -> throw IllegalArgumentException()
        }
    }

    /**
     * A bind without payloads goes through the payload path with an empty list, which rebinds
     * every field.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        onBindViewHolder(holder, position, emptyList())

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        rawPayloads: List<Any>
    ) {
        // Combine payloads if we're not updating the whole thing, otherwise set to -1 to have everything rebound.
        val combinedPayload: Int = if (rawPayloads.isEmpty()) -1 else
            rawPayloads.filterIsInstance<Int>().reduce { left, right -> left or right }

        val item = getItem(position)
        // Header, separator and space rows have no bound data, so only layer rows are updated.
        if (item is ListItem.MapLayerItem && holder is MapLayerViewHolder) {
            if (combinedPayload and LAYER_NAME != 0) {
                holder.layerName.text = item.name
            }
            if (combinedPayload and LAYER_SELECTED != 0) {
                holder.checkBox.isChecked = item.isSelected
            }
            if (combinedPayload and LAYER_SNAP != 0) {
                holder.magnetIcon.setVisibleOrElse(item.isSnapEnabled)
            }
        }
    }

    private fun onLayerClicked(holder: MapLayerViewHolder, view: View) {
        // adapterPosition is NO_POSITION while the holder is being removed or is not yet laid out.
        // The tap is ignored in that case.
        if (holder.adapterPosition != RecyclerView.NO_POSITION) {
            val item = getItem(holder.adapterPosition)
            if (item is ListItem.MapLayerItem) {
                // setValue runs on the main thread here, since click callbacks are delivered
                // there.
                events.setValue(SingleUseValue(Event.MapLayerClicked(item.mapType)))
            }
        }
    }

    private fun onCancelClicked(view: View) {
        events.setValue(SingleUseValue(Event.CancelClicked))
    }

    companion object {
        /**
         * These flags are distinct powers of two, so ORing them keeps each changed field
         * recoverable.
         */
        private const val LAYER_NAME = 1
        private const val LAYER_SELECTED = 2
        private const val LAYER_SNAP = 4
    }

    sealed class ListItem {
        class MapLayerItem(
            val mapType: MapType,
            val name: String,
            val isSelected: Boolean,
            val isSnapEnabled: Boolean
        ) : ListItem() {
            /**
             * ORs the flag of every field that differs from other, and gives 0 when all three
             * match.
             */
            fun diffFlags(other: MapLayerItem): Int = mutableListOf<Int>()
                .apply {
                    if (name != other.name) add(LAYER_NAME)
                    if (isSelected != other.isSelected) add(LAYER_SELECTED)
                    if (isSnapEnabled != other.isSnapEnabled) add(LAYER_SNAP)
                }.reduceOrNull { left, right -> left or right } ?: 0

            /**
             * Compares all four fields. DiffCallback.areContentsTheSame relies on this, so a new
             * field must be added here and in hashCode.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is MapLayerItem) return false

                if (mapType != other.mapType) return false
                if (name != other.name) return false
                if (isSelected != other.isSelected) return false
                if (isSnapEnabled != other.isSnapEnabled) return false

                return true
            }

            override fun hashCode(): Int {
                var result = mapType.hashCode()
                result = 31 * result + name.hashCode()
                result = 31 * result + isSelected.hashCode()
                result = 31 * result + isSnapEnabled.hashCode()
                return result
            }

            override fun toString(): String =
                "MapLayer(mapType=$mapType, name=$name, isSelected=$isSelected, isSnapEnabled=$isSnapEnabled)"
        }

        /**
         * These rows are singletons, so any two instances of the same kind are equal.
         */
        object SeparatorItem : ListItem()
        object SpaceItem : ListItem()
        object HeaderItem : ListItem()
    }

    sealed class Event {
        data class MapLayerClicked(val mapType: MapType) : Event()
        object CancelClicked : Event()
    }

    object DiffCallback : DiffUtil.ItemCallback<ListItem>() {
        /**
         * Layer rows keep their identity by mapType, so a renamed or toggled layer is updated in
         * place rather than removed and re-added.
         */
        override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean =
            (oldItem is ListItem.SpaceItem && newItem is ListItem.SpaceItem)
                    || (oldItem is ListItem.SeparatorItem && newItem is ListItem.SeparatorItem)
                    || (oldItem is ListItem.HeaderItem && newItem is ListItem.HeaderItem)
                    || (oldItem is ListItem.MapLayerItem && newItem is ListItem.MapLayerItem && oldItem.mapType == newItem.mapType)

        override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean =
            oldItem == newItem

        /**
         * Because areItemsTheSame needs the same mapType, unequal layer items differ in some
         * flagged field, so the mask is non-zero. Other rows get -1, meaning a full rebind.
         */
        override fun getChangePayload(oldItem: ListItem, newItem: ListItem): Any? =
            if (oldItem is ListItem.MapLayerItem && newItem is ListItem.MapLayerItem)
                oldItem.diffFlags(newItem) else -1
    }

    /**
     * These are the view type ids returned by getItemViewType and matched in onCreateViewHolder.
     * Each one must be distinct.
     */
    object Type {
        const val LAYER = 4
        const val SEPARATOR = 1
        const val SPACE = 2
        const val HEADER = 3
    }
}
