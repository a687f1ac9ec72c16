/*
 * Shows a list of navigation devices, plus an optional Bluetooth-required notice and an optional
 * searching row, and reports taps as events. Callers pass flags and devices to submitDevices,
 * which builds the ordered ListItem list and hands it to ListAdapter. DeviceDiffCallback compares
 * old and new items; when contents differ it returns a bit mask from getChangeFlags as the
 * payload. onBindViewHolder merges those masks and updates only the views whose bits are set.
 * Clicks wired in onCreateViewHolder push UiEvent values into one subject, which callers observe
 * through eventStream.
 */
package navigation.cardlist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.AvailableDeviceListItemBinding
import com.garmin.android.apps.explore.databinding.BluetoothRequiredListItemBinding
import com.garmin.android.apps.explore.databinding.SearchingForDevicesListItemBinding
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import app.navigation.NavigationDevice
import io.reactivex.subjects.PublishSubject
import logging.Logger2
import io.reactivex.Observable
import ui.setVisibleOrElse

/**
 * Adapter which handles displaying a list of available navigation devices.
 *
 */
class DeviceListAdapter(
        private val picasso: Picasso,
        private val context: Context
) : ListAdapter<DeviceListAdapter.ListItem, RecyclerView.ViewHolder>(DeviceDiffCallback()) {

    /**
     * Receives every UiEvent emitted by the click handlers; subscribers only see events pushed
     * after they subscribe.
     */
    private val events: PublishSubject<UiEvent> = PublishSubject.create()

    /**
     * Read-only view of events, so outside code can observe taps but cannot push its own events.
     */
    val eventStream: Observable<UiEvent> = events.hide()

    override fun getItemViewType(position: Int): Int {
        // The view type comes from the item's subclass, so it must stay consistent with the
        // numbers handled in onCreateViewHolder.
        return itemViewType(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Each branch must match a value returned by itemViewType: 0 for a device, 1 for the
        // Bluetooth notice, 2 for searching.
        when (viewType) {
            0 -> {
                val binding = AvailableDeviceListItemBinding.inflate(inflater, parent, false)
                val holder = DeviceViewHolder(binding)
                // The listener is attached once, when the holder is created, so the clicked item
                // is looked up from the holder's position at click time.
                binding.root.setOnClickListener { v -> onAvailableDeviceClicked(holder, v) }
                return holder
            }
            1 -> {
                val binding = BluetoothRequiredListItemBinding.inflate(inflater, parent, false)
                val holder = BluetoothRequiredViewHolder(binding)
                binding.managePermissionButton.setOnClickListener { v -> onManagePermissionClicked(v) }
                binding.bluetoothButton.setOnClickListener { v -> onBluetoothButtonClicked(v) }
                binding.bluetoothRequiredMessage.setOnClickListener { v -> onRequiredMessageClicked(v) }
                return holder
            }
            2 -> {
                val binding = SearchingForDevicesListItemBinding.inflate(inflater, parent, false)
                return SearchingViewHolder(binding)
            }
            else -> throw IllegalStateException("Invalid view type $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A full bind is a partial bind with no payloads, which becomes the -1 mask, so every view
        // is set.
        onBindViewHolder(holder, position, emptyList<Any>())
    }

    override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int,
            payloads: List<Any>
    ) {
        val item = getItem(position)
        // With no payloads the mask is -1 (all bits set), so every field is bound; otherwise the
        // Int payloads are ORed, e.g. [FLAG_IMAGE, FLAG_NAME] gives 1 or 2 = 3, and both name and
        // image refresh. A payload of 0 refreshes nothing.
        var changeFlags = payloads.takeIf { it.isNotEmpty() }
                ?.filterIsInstance<Int>()
                ?.reduce { flag1, flag2 -> flag1 or flag2 }
                ?: -1
        when (item) {
            is ListItem.AvailableDevice -> {
                bindAvailableDevice(holder as DeviceViewHolder, item, changeFlags)
            }
            is ListItem.BluetoothRequired -> {
                bindBluetoothRequired(holder as BluetoothRequiredViewHolder, item, changeFlags)
            }
            // The searching row has no data to bind; the cast only checks the holder type.
            ListItem.SearchingItem -> {
                holder as SearchingViewHolder
            }
        }
    }

    private fun bindAvailableDevice(
            holder: DeviceViewHolder,
            item: ListItem.AvailableDevice,
            changeFlags: Int
    ) {
        if ((changeFlags and ListItem.FLAG_NAME) != 0) {
            holder.deviceName.text = item.model.friendlyName
        }
        // Runs on a full bind or when the URL changed, so an unchanged image is not reloaded.
        if ((changeFlags and ListItem.FLAG_IMAGE) != 0) {
            if (item.model.imageUrl.isNotEmpty()) {
                picasso.load(item.model.imageUrl)
                        .placeholder(R.drawable.ic_devices_other_black_24dp)
                        .fit()
                        .centerInside()
                        .into(holder.deviceImage, ImageLoadCallback())
            } else {
                // With an empty URL the placeholder is set directly instead of starting a load.
                holder.deviceImage.setImageResource(R.drawable.ic_devices_other_black_24dp)
            }
        }
    }

    private fun bindBluetoothRequired(
            holder: BluetoothRequiredViewHolder,
            item: ListItem.BluetoothRequired,
            changeFlags: Int
    ) {
        // The Bluetooth item carries only the permission flag, so FLAG_MESSAGE covers both the
        // message text and the button visibility.
        if ((changeFlags and ListItem.FLAG_MESSAGE) != 0) {
            // Without permission, the permission message is shown and the manage button appears;
            // with permission granted, the item is only present because Bluetooth is off, so the
            // generic label is shown and the button is hidden.
            if (!item.permissionGranted) {
                holder.message.text = context.getString(
                        R.string.message_bluetooth_permission_required_alpha)
                holder.manageButton.setVisibleOrElse(true)
            } else {
                holder.manageButton.setVisibleOrElse(false)
                holder.message.text = context.getString(R.string.bluetooth_required_label)
            }
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // Cancels any pending image load, so a late result does not land in a view reused for
        // another device.
        if (holder is DeviceViewHolder) {
            picasso.cancelRequest(holder.deviceImage)
        }
    }

    private fun onAvailableDeviceClicked(holder: DeviceViewHolder, v: View) {
        // NO_POSITION means the holder no longer maps to an adapter item, for example while it is
        // being removed, so the tap is ignored.
        if (holder.adapterPosition != RecyclerView.NO_POSITION) {
            val item = getItem(holder.adapterPosition) as? ListItem.AvailableDevice
            if (item != null) {
                events.onNext(UiEvent.AvailableDevice(item.model))
            }
        }
    }

    private fun onManagePermissionClicked(view: View) {
        // All three controls on the Bluetooth notice emit the same ActionRequested event; the
        // subscriber decides what to do.
        events.onNext(UiEvent.ActionRequested)
    }

    private fun onBluetoothButtonClicked(view: View) {
        events.onNext(UiEvent.ActionRequested)
    }

    private fun onRequiredMessageClicked(view: View) {
        events.onNext(UiEvent.ActionRequested)
    }

    /**
     * Events emitted when the user interacts with the list's views.
     *
     */
    sealed class UiEvent {
        /**
         * Carries the tapped device's model taken from the item at the clicked position.
         */
        data class AvailableDevice(val model: NavigationDevice) : UiEvent()
        object ActionRequested : UiEvent()
    }

    /**
     * Returns the view type used for the given [ListItem].
     *
     */
    private fun itemViewType(item: ListItem): Int {
        // The when is exhaustive over the sealed ListItem, so a new subclass will not compile
        // until it gets a view type here.
        return when (item) {
            is ListItem.AvailableDevice -> 0
            is ListItem.BluetoothRequired -> 1
            ListItem.SearchingItem -> 2
        }
    }

    /**
     * Submits a list of items to display, based on the provided flags which indicates whether or
     * not certain [ListItem] subclasses should be included in the list of items.
     *
     * @param isBluetoothEnabled Whether or not bluetooth is enabled for the client. If false,
     * causes [ListItem.BluetoothRequired] item to appear in the list.
     * @param isPermissionGranted Whether or not bluetooth permission has been granted to the app.
     * If false, causes [ListItem.BluetoothRequired] to appear in the list.
     * @param isSearching Whether or not we're currently engaged in searching for devices. This
     * causes [ListItem.SearchingItem] to appear in the list.
     * @param availableDevices A list of [NavigationDevice] to display.
     */
    fun submitDevices(
            isBluetoothEnabled: Boolean = true,
            isPermissionGranted: Boolean = true,
            isSearching: Boolean = false,
            availableDevices: List<NavigationDevice> = emptyList()
    ) {
        // Order is fixed: the Bluetooth notice first, then the searching row, then devices. For
        // example, Bluetooth off, searching, and two devices give four rows in that order.
        val newItems = mutableListOf<ListItem>()

        // A single notice covers both cases, carrying only whether permission is granted.
        if (!isBluetoothEnabled || !isPermissionGranted) {
            newItems.add(ListItem.BluetoothRequired(isPermissionGranted))
        }

        if (isSearching) {
            newItems.add(ListItem.SearchingItem)
        }

        newItems += availableDevices.map { ListItem.AvailableDevice(it) }

        // ListAdapter diffs against the current list with DeviceDiffCallback.
        submitList(newItems)
    }

    /**
     * Item which may be displayed in the [RecyclerView].
     *
     */
    sealed class ListItem {
        /**
         * A [NavigationDevice] shown in the list.
         */
        data class AvailableDevice(val model: NavigationDevice) : ListItem()

        /**
         * Shown when Bluetooth is off or permission is missing; permissionGranted selects which
         * message is shown.
         */
        data class BluetoothRequired(val permissionGranted: Boolean) : ListItem()

        /**
         * A single instance, so any two searching items are equal.
         */
        object SearchingItem : ListItem()

        /**
         * Compares the current [ListItem] and the provided [other], noting which elements
         * have changed between them so that in [DeviceListAdapter.onBindViewHolder] we only
         * update those views that have actually changed.
         */
        internal fun getChangeFlags(other: ListItem): Int {
            return when {
                // Compares only the fields the device row shows, e.g. same name but a new image
                // URL gives FLAG_IMAGE = 1.
                this is AvailableDevice && other is AvailableDevice -> {
                    var flags = 0

                    if (model.imageUrl != other.model.imageUrl) flags = flags or FLAG_IMAGE
                    if (model.friendlyName != other.model.friendlyName) flags = flags or FLAG_NAME

                    flags
                }
                // Different subclasses, or a searching item, give 0, meaning no view needs
                // refreshing.
                this is BluetoothRequired && other is BluetoothRequired ->
                    if (permissionGranted != other.permissionGranted) FLAG_MESSAGE else 0
                else -> 0
            }
        }

        /**
         * Each flag is a distinct bit, so the flags can be ORed into one mask and tested
         * independently with and.
         */
        companion object {
            const val FLAG_IMAGE = 1
            const val FLAG_NAME = 2
            const val FLAG_MESSAGE = 4
        }
    }

    /**
     * Exposes the bound views through getters so the bind code does not reach into the binding
     * directly.
     */
    inner class DeviceViewHolder(val binding: AvailableDeviceListItemBinding)
        : RecyclerView.ViewHolder(binding.root) {

        val deviceImage: AppCompatImageView
            get() = binding.deviceImage

        val deviceName: TextView
            get() = binding.deviceName
    }

    inner class SearchingViewHolder(val binding: SearchingForDevicesListItemBinding)
        : RecyclerView.ViewHolder(binding.root)

    /**
     * Holds the notice's message, Bluetooth button and manage-permission button, whose listeners
     * are attached in onCreateViewHolder.
     */
    inner class BluetoothRequiredViewHolder(val binding: BluetoothRequiredListItemBinding)
        : RecyclerView.ViewHolder(binding.root) {

        val bluetoothButton: AppCompatImageButton
            get() = binding.bluetoothButton

        val message: TextView
            get() = binding.bluetoothRequiredMessage

        val manageButton: Button
            get() = binding.managePermissionButton
    }


    /**
     * Passed with each image load; success needs no action, and load errors are logged.
     */
    private class ImageLoadCallback : Callback {
        override fun onSuccess() {}

        override fun onError(e: Exception?) {
            // Only non-null exceptions are logged.
            if (e != null) Logger2.log(e)
        }
    }

    private class DeviceDiffCallback : DiffUtil.ItemCallback<ListItem>() {

        /**
         * Any two items of the same subclass count as the same item, so a changed device row is
         * treated as an update with a payload rather than a remove and insert.
         */
        override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
            return when {
                oldItem is ListItem.AvailableDevice && newItem is ListItem.AvailableDevice -> true
                oldItem is ListItem.BluetoothRequired && newItem is ListItem.BluetoothRequired -> true
                oldItem is ListItem.SearchingItem && newItem is ListItem.SearchingItem -> true
                else -> oldItem == newItem
            }
        }

        override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
            // Data-class equality compares the device model or the permission flag, so any change
            // in those triggers a rebind.
            return oldItem == newItem
        }

        override fun getChangePayload(oldItem: ListItem, newItem: ListItem): Any {
            // Called only for items that are the same but whose contents differ; the returned mask
            // becomes the payload used in onBindViewHolder.
            return oldItem.getChangeFlags(newItem)
        }
    }

}
