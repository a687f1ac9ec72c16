/*
 * Shows supported devices, device families and a "don't see your device" button in a RecyclerView,
 * and reports taps as events on a stream. DiffCallback matches items by kind and returns bit flags
 * as change payloads, and onBindViewHolder uses them to redraw only a device's name or image. Each
 * holder gets its click listener once, at creation, and looks up the current item when tapped. The
 * tap then goes into a subject that callers observe through actionStream. Images load through the
 * injected Picasso, and pending loads are cancelled when a holder is recycled.
 */
package ui.devices.pairing

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.DeviceListItemButtonBinding
import com.garmin.android.apps.explore.databinding.MapSettingsItemButtonBinding
import com.garmin.android.apps.explore.databinding.NoItemsPlaceholderBinding
import com.garmin.android.apps.explore.databinding.SupportedDeviceItemBinding
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import dk.log
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable
import ui.devices.DeviceListItemButtonViewHolder
import ui.devices.NoItemsPlaceholderViewHolder
import ui.map.mapsettings.MapSettingsViewHolder

/**
 * Extends ListAdapter, so the list changes only by submitting a new list, and DiffCallback decides
 * which rows are changed or rebound.
 */
class SupportedDevicesAdapter(private val picasso: Picasso)
    : ListAdapter<SupportedDevicesAdapter.ListItem, RecyclerView.ViewHolder>(DiffCallback()){

    /**
     * PublishSubject does not replay, so only taps made after a caller subscribes reach that
     * caller.
     */
    private val actions = PublishSubject.create<ItemClickEvent>()
    /**
     * hide() exposes the subject as a plain Observable, so callers cannot push events into it.
     */
    val actionStream: Observable<ItemClickEvent> = this.actions.hide()

    /**
     * An empty payload list makes the other overload set flags to -1, a full rebind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
            this.onBindViewHolder(holder, position, mutableListOf())

    /**
     * Payloads are OR-ed together: payloads [1, 2] give flags 3, so both name and image are
     * redrawn, while [2] leaves the name as it is. -1 has every bit set, so both checks pass on a
     * full bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Payload bits: 1 = name changed, 2 = image changed; -1 rebinds everything.
        val flags = if (payloads.isEmpty()) -1 else payloads.filterIsInstance<Int>().reduce { acc, flag -> acc or flag }
        when (val item = this.getItem(position)) {
            is ListItem.ExploreDevice -> {
                (holder as SupportedDeviceViewHolder).let {
                    if(flags and 1 != 0)
                        it.deviceName.text = item.model.productDisplayName
                    if(flags and 2 != 0) {
                        // An empty URL skips Picasso and shows the generic device icon directly.
                        if(item.model.imageUrl.isNotEmpty()){
                            this.picasso
                                    .load(item.model.imageUrl)
                                    .placeholder(R.drawable.ic_devices_other_black_24dp)
                                    .fit()
                                    .centerInside()
                                    .into(it.deviceImage, object : Callback {
                                        override fun onSuccess() {
                                        }

                                        override fun onError(e: Exception?) {
                                            // Load failures are only logged, and the load is not
                                            // retried.
                                            e?.log()
                                        }
                                    })
                        }else{
                            it.deviceImage.setImageResource(R.drawable.ic_devices_other_black_24dp)
                        }
                    }
                }
            }
            is ListItem.DeviceFamily -> {
                (holder as DeviceListItemButtonViewHolder).title.text = item.model.deviceFamilyName
            }
            else -> { }
        }
    }

    // View types: 0 = supported device, 1 = device family, 2 = no items placeholder, 3 = "don't see your device" button.
    override fun getItemViewType(position: Int) = when (getItem(position)) {
        is ListItem.DeviceFamily          -> 1
        is ListItem.ExploreDevice         -> 0
        is ListItem.DontSeeDeviceItem     -> 3
    }

    /**
     * Listeners are set once per holder, not on each bind. Each listener reads adapterPosition at
     * tap time, because a reused holder may show a different item than the one it was created for.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = LayoutInflater.from(parent.context).run {
        when (viewType) {
            1 -> {
                DeviceListItemButtonBinding.inflate(this, parent, false).run {
                    DeviceListItemButtonViewHolder(this).apply {
                        button.setOnClickListener {
                            // NO_POSITION means the item was removed or layout is pending, and
                            // getItem would fail with it, so the tap is dropped.
                            if(this.adapterPosition != RecyclerView.NO_POSITION) {
                                val item = this@SupportedDevicesAdapter.getItem(this.adapterPosition)
                                // After a list update the row may hold another kind of item, so
                                // the event is sent only if the type still matches.
                                if(item is ListItem.DeviceFamily)
                                    this@SupportedDevicesAdapter.actions.onNext(ItemClickEvent.DeviceFamily(item.model))
                            }
                        }
                    }
                }
            }
            0 -> {
                SupportedDeviceItemBinding.inflate(this, parent, false).run {
                    SupportedDeviceViewHolder(this).apply {
                        binding.root.setOnClickListener {
                            if(this.adapterPosition != RecyclerView.NO_POSITION) {
                                val item = this@SupportedDevicesAdapter.getItem(this.adapterPosition)
                                if(item is ListItem.ExploreDevice)
                                    this@SupportedDevicesAdapter.actions.onNext(ItemClickEvent.ExploreDevice(item.model))
                            }
                        }
                    }
                }
            }
            // This row carries no data, so it emits the singleton event without a position lookup.
            3 -> {
                MapSettingsItemButtonBinding.inflate(this, parent, false).run{
                    MapSettingsViewHolder.ButtonViewHolder(this).apply {
                        this.titleText.setText(R.string.label_dont_see_your_device)
                        this.focusView.setOnClickListener {
                            this@SupportedDevicesAdapter.actions.onNext(ItemClickEvent.DontSeeDevice)
                        }
                    }
                }
            }
            // The placeholder gets no listener, and onBindViewHolder binds nothing for it.
            2 -> {
                NoItemsPlaceholderBinding.inflate(this, parent, false).run {
                    NoItemsPlaceholderViewHolder(this)
                }
            }
            else -> throw IllegalStateException("Invalid view type.")
        }
    }

    /**
     * Cancels a pending image load so it cannot finish into a holder that is being reused for
     * another device.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        when(holder){
            is SupportedDeviceViewHolder -> {
                this.picasso.cancelRequest(holder.deviceImage)
            }
            else -> {}
        }
    }

    sealed class ListItem{
        data class DeviceFamily(val model: ui.devices.pairing.DeviceFamily): ListItem()
        data class ExploreDevice(val model: SupportedDevice): ListItem()
        object DontSeeDeviceItem : ListItem()
    }


    /**
     * One event per clickable row kind, carrying the tapped model where there is one.
     */
    sealed class ItemClickEvent {
        data class DeviceFamily(val model: ui.devices.pairing.DeviceFamily) : ItemClickEvent()
        data class ExploreDevice(val model: SupportedDevice) : ItemClickEvent()
        object DontSeeDevice : ItemClickEvent()
    }

    class DiffCallback : DiffUtil.ItemCallback<ListItem>() {
        override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean = this.contentsEqual(oldItem, newItem)

        override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean = this.isSameItem(oldItem, newItem)

        fun contentsEqual(a: ListItem, b: ListItem): Boolean = a == b

        /**
         * Any two items of the same kind count as the same item, so DiffUtil can pair an old
         * device row with a new one as an in-place change. areContentsTheSame then uses full
         * equality to decide whether a payload is needed.
         */
        fun isSameItem(a: ListItem, b: ListItem) =
                (a is ListItem.DeviceFamily && b is ListItem.DeviceFamily) ||
                        (a is ListItem.ExploreDevice && b is ListItem.ExploreDevice) ||
                        (a is ListItem.DontSeeDeviceItem && b is ListItem.DontSeeDeviceItem) || a == b

        override fun getChangePayload(oldItem: ListItem, newItem: ListItem): Any? {
            return computePayload(oldItem, newItem)
        }

        /**
         * A pair of device rows yields the flags from diffFlags, which onBindViewHolder reads as
         * Int bits. Any other pair gives -1, a full rebind.
         */
        fun computePayload(a: ListItem, b: ListItem): Any? {
            return when {
                a is ListItem.ExploreDevice && b is ListItem.ExploreDevice ->
                    a.model.diffFlags(b.model)
                else -> -1
            }
        }
    }

    companion object{
        const val SPAN_COUNT = 8
    }


    /**
     * Keeps shortcuts to the two views that a partial bind updates.
     */
    class SupportedDeviceViewHolder(val binding: SupportedDeviceItemBinding)
        : RecyclerView.ViewHolder(binding.root) {
        val deviceName: TextView = binding.deviceName
        val deviceImage: AppCompatImageView = binding.deviceImage
    }

}
