/*
 * Shows a user's registered devices in a RecyclerView list and turns taps on its rows into events
 * that callers subscribe to. A caller builds a PairDeviceAdapterState from a
 * RegisteredDevicesListState with buildAdapterState and passes it to submitState. submitState
 * keeps the state and hands its item list to ListAdapter, which diffs it with
 * PairDeviceDiffCallback. For a changed registered device, the diff produces a bitmask payload,
 * and bindRegisteredDevice redraws only the fields whose bits are set. toViewType must return the
 * same numbers that onCreateViewHolder switches on.
 */
package ui.devices.pairing

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.DeviceInfoTextBinding
import com.garmin.android.apps.explore.databinding.ListItemButtonWithImageBinding
import com.garmin.android.apps.explore.databinding.MapSettingsItemButtonBinding
import com.garmin.android.apps.explore.databinding.NoItemsPlaceholderBinding
import com.garmin.android.apps.explore.databinding.RegisteredDeviceListItemBinding
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import androidx.core.content.ContextCompat
import io.reactivex.subjects.PublishSubject
import logging.Logger2
import ui.devices.DeviceInfoTextViewHolder
import ui.devices.DeviceListItemModel
import ui.devices.ListItemButtonWithImageViewHolder
import ui.devices.NoItemsPlaceholderViewHolder
import ui.devices.RegisteredDeviceViewHolder
import ui.map.mapsettings.MapSettingsViewHolder
import ui.setCompoundDrawableIcon
import ui.setVisibleOrElse

class PairDeviceAdapter(private val resources: Resources, private val picasso: Picasso) :
    ListAdapter<PairDeviceAdapter.PairDeviceItem, RecyclerView.ViewHolder>(PairDeviceAdapter.PairDeviceDiffCallback()) {

    /**
     * Last state given to submitState; binding the unsupported-devices row reads its full
     * registeredDevices list to count unsupported devices.
     */
    private var state: PairDeviceAdapterState? = null

    private val eventSubject = PublishSubject.create<PairDeviceEvent>()
    /**
     * hide() lets subscribers receive events without being able to push their own into the
     * subject.
     */
    val events = eventSubject.hide()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // An empty payload list makes payloadFlags -1, so every field of a registered device is
        // bound.
        this.onBindViewHolder(holder, position, emptyList())
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        rawPayloads: List<Any>
    ) {
        val item = getItem(position)
        // Several change payloads can be queued for one row before it is bound, so their Int masks
        // are ORed together, e.g. 0x2 or 0x400 gives 0x402. A full bind uses -1, which has every
        // bit set.
        val payloadFlags = if (rawPayloads.isNotEmpty()) {
            rawPayloads
                .filterIsInstance<Int>()
                .reduce { accumulator, i -> accumulator or i }
        } else {
            -1
        }

        when (item) {
            is PairDeviceItem.RegisterNewDevice -> {
                (holder as ListItemButtonWithImageViewHolder).button.apply {
                    text =
                        this@PairDeviceAdapter.resources.getString(R.string.button_title_add_device)
                    setCompoundDrawableIcon(
                        R.drawable.ic_add_white_24dp,
                        pub.devrel.easypermissions.R.color.colorPrimary
                    )
                }
            }
            is PairDeviceItem.UnsupportedDevicesItem -> {
                (holder as MapSettingsViewHolder.ButtonViewHolder).apply {
                    titleText.text =
                        resources.getString(R.string.button_title_unsupported_devices)

                    // Counts the unsupported devices in the whole unfiltered list, not in the rows
                    // shown; the subtitle is only written when that count is non-zero.
                    val count =
                        state?.registeredDevices?.count { it.isSupported.not() } ?: 0

                    if (count != 0) {
                        subtitleText.text = count.toString()
                    }
                }
            }
            is PairDeviceItem.RegisteredDevice -> {
                val deviceHolder = holder as RegisteredDeviceViewHolder
                bindRegisteredDevice(deviceHolder, item, payloadFlags)
            }
            is PairDeviceItem.MessageItem -> {
                val messageHolder = holder as DeviceInfoTextViewHolder
                messageHolder.deviceInfoText.text =
                    resources.getString(R.string.message_unsupported_devices)
            }
            else -> {
                // no-op
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // The returned number selects the holder built in onCreateViewHolder, so both mappings
        // must stay in step.
        return item.toViewType()
    }

    /**
     * Updates only the parts of a device row whose flag bit is set in flags. For example, 0x402
     * (FLAG_NAME or FLAG_BETA) touches only the name and the beta label, and -1 updates every
     * part.
     */
    fun bindRegisteredDevice(
        holder: RegisteredDeviceViewHolder,
        item: PairDeviceItem.RegisteredDevice,
        flags: Int,
    ) {
        val model = item.model
        // Device name
        if (flags and FLAG_NAME != 0) {
            holder.deviceName.text = model.name
        }
        // Device url image
        if (flags and FLAG_IMAGE != 0) {
            // With no URL a local icon is set directly; otherwise Picasso loads the image into the
            // view and reports failures to ImageLoadCallback.
            if (model.imageUrl.isNullOrEmpty()) {
                holder.deviceImage.setImageResource(R.drawable.ic_devices_other_black_24dp)
            } else {
                picasso.load(model.imageUrl)
                    .d(R.drawable.ic_devices_other_black_24dp)
                    .g()
                    .centerInside().into(holder.deviceImage, ImageLoadCallback())
            }
        }
        // update supported state
        if (flags and FLAG_SUPPORTED != 0) {
            // Unsupported devices get a row that does not take clicks, disabled text colour and a
            // dimmed image; supported ones get all three reset, because holders are reused between
            // rows.
            if (!model.isSupported) {
                holder.binding.root.isClickable = false
                holder.deviceName.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.text_color_disabled
                    )
                )
                holder.deviceImage.alpha = 0.75f
            } else {
                holder.binding.root.isClickable = true
                holder.deviceName.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.text_color_primary
                    )
                )
                holder.deviceImage.alpha = 1f
            }
        }
        if (flags and FLAG_BETA != 0) {
            holder.betaDeviceLabel.setVisibleOrElse(model.isBeta)
        }
        if (flags and FLAG_GUEST != 0) {
            holder.guestDeviceLabel.setVisibleOrElse(model.isGuest)
        }
        if (flags and FLAG_COMPANION != 0) {
            holder.companionDeviceName.text =
                resources.getString(R.string.paired_with_templated, model.companionDeviceName.toString())
            // The "paired with" text is filled in either way, but it is only visible when the
            // companion name is non-empty.
            holder.companionDeviceName.setVisibleOrElse(model.companionDeviceName.isNullOrEmpty().not())
        }
    }

    /**
     * Turns the fragment's list state into the rows to show, and also keeps the unfiltered device
     * list. The list type decides which devices are shown and which fixed rows surround them.
     */
    fun buildAdapterState(
        listState: RegisteredDevicesListState
    ): PairDeviceAdapterState {
        val deviceItems = listState.devicesList.orEmpty()
        return when (listState.listType) {
            RegisteredDevicesFragment.ListType.SupportedAccountDevices -> {
                // Add-device button followed by a spacer; a missing socialProfileId becomes -1.
                val pairDeviceState = listOf(
                    PairDeviceItem.RegisterNewDevice(
                        socialProfileId = listState.socialProfileId ?: -1
                    ),
                    PairDeviceItem.SpacerItem
                )
                // Starts with a spacer, then the supported devices. With no devices, or none
                // supported, only the spacer is left.
                val list = deviceItems
                    .takeIf(List<DeviceListItemModel>::isNotEmpty)
                    ?.filter { it.isSupported }
                    ?.map(PairDeviceItem::RegisteredDevice)
                    ?.let { listOf(PairDeviceItem.SpacerItem) + it }
                    ?: listOf(PairDeviceItem.SpacerItem)

                // For example, two supported devices and one unsupported give Spacer, Device,
                // Device, RegisterNewDevice, Spacer, UnsupportedDevicesItem. With no devices the
                // result is Spacer, RegisterNewDevice, Spacer.
                val adapterList =
                    ( // supported registered devices
                            list
                                    + pairDeviceState
                            ) + // entry for unsupported devices
                        if (deviceItems.count { it.isSupported.not() } > 0) {
                            listOf(PairDeviceItem.UnsupportedDevicesItem)
                        } else {
                            emptyList()
                        }
                PairDeviceAdapterState(
                    registeredDevices = deviceItems,
                    list = adapterList
                )
            }

            RegisteredDevicesFragment.ListType.UnsupportedAccountDevices -> {
                // The explanatory message comes before the unsupported devices. An empty device
                // list gives no rows at all, while a list with only supported devices gives just
                // the message.
                val list = deviceItems
                    .takeIf(List<DeviceListItemModel>::isNotEmpty)
                    ?.filter { it.isSupported.not() }
                    ?.map(PairDeviceItem::RegisteredDevice)
                    ?.let { listOf(PairDeviceItem.MessageItem) + it }
                    ?: emptyList()
                PairDeviceAdapterState(
                    registeredDevices = deviceItems,
                    list = list
                )
            }
        }
    }

    fun submitState(state: PairDeviceAdapterState?) {
        // The state is stored before submitList so that binds caused by the new list count
        // unsupported devices from the new state. A null state clears the list.
        this.state = state
        submitList(state?.list ?: emptyList())
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            5 -> {
                val binding = RegisteredDeviceListItemBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
                val holder = RegisteredDeviceViewHolder(binding)
                // Listeners are attached once per holder, so the row's item is looked up at tap
                // time. A tap is ignored when the holder has no adapter position (-1) or the item
                // there has a different type.
                holder.binding.root.setOnClickListener {
                    eventSubject.onNext(
                        PairDeviceEvent.RegisteredDevice(
                            (holder.adapterPosition.takeIf { position -> position != -1 }
                                ?.let { position -> getItem(position) } as? PairDeviceItem.RegisteredDevice
                                ?: return@setOnClickListener).model
                        )
                    )
                }
                holder
            }
            3 -> {
                val binding = ListItemButtonWithImageBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
                val holder = ListItemButtonWithImageViewHolder(binding)
                // Sends the socialProfileId of the RegisterNewDevice item at the tapped position;
                // the same position and type checks apply.
                holder.button.setOnClickListener {
                    eventSubject.onNext(
                        PairDeviceEvent.RegisterNewDevice(
                            (holder.adapterPosition.takeIf { position -> position != -1 }
                                ?.let { position -> getItem(position) } as? PairDeviceItem.RegisterNewDevice
                                ?: return@setOnClickListener).socialProfileId
                        )
                    )
                }
                holder
            }
            4 -> {
                val binding = DeviceInfoTextBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
                DeviceInfoTextViewHolder(binding)
            }
            1 -> {
                val binding = MapSettingsItemButtonBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
                MapSettingsViewHolder.ButtonViewHolder(binding).apply {
                    // Only emits ShowUnsupportedDevicesEvent if the tapped position still holds
                    // UnsupportedDevicesItem.
                    focusView.setOnClickListener {
                        eventSubject.onNext(
                            PairDeviceEvent.ShowUnsupportedDevicesEvent.takeIf { _ ->
                                adapterPosition != -1 && getItem(adapterPosition) == PairDeviceItem.UnsupportedDevicesItem
                            }
                                ?: return@setOnClickListener
                        )
                    }
                }
            }
            else -> {
                // View type 0 (SpacerItem) and any unmapped type use the placeholder layout;
                // onBindViewHolder binds nothing into it.
                val binding = NoItemsPlaceholderBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
                NoItemsPlaceholderViewHolder(binding)
            }
        }
    }

    /**
     * Cancels any pending Picasso load for the image view, so a slow request cannot put an old
     * device's image into a reused row.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        (holder as? RegisteredDeviceViewHolder)
            ?.let { picasso.cancelRequest(it.deviceImage) }
    }

    /**
     * Maps an item to the view type used for its view holder.
     */
    fun PairDeviceItem.toViewType(): Int =
        when (this) {
            PairDeviceItem.SpacerItem -> 0
            is PairDeviceItem.RegisteredDevice -> 5
            is PairDeviceItem.RegisterNewDevice -> 3
            PairDeviceItem.UnsupportedDevicesItem -> 1
            PairDeviceItem.MessageItem -> 4
        }

    /**
     * Events sent through events; each one carries what its row needs: the device model, the
     * social profile id, or nothing.
     */
    sealed class PairDeviceEvent {
        data class RegisteredDevice(val model: DeviceListItemModel) : PairDeviceEvent()

        object ShowUnsupportedDevicesEvent : PairDeviceEvent()

        data class RegisterNewDevice(val socialProfileId: Long) : PairDeviceEvent()
    }

    /**
     * Rows of the list. The singletons compare by identity, and the data classes compare by their
     * fields in the diff.
     */
    sealed class PairDeviceItem {
        object SpacerItem : PairDeviceItem()
        data class RegisteredDevice(val model: DeviceListItemModel) : PairDeviceItem()
        data class RegisterNewDevice(val socialProfileId: Long) : PairDeviceItem()
        object MessageItem : PairDeviceItem()
        object UnsupportedDevicesItem : PairDeviceItem()
    }

    /**
     * All registered devices together with the items shown in the list.
     */
    data class PairDeviceAdapterState(
        val registeredDevices: List<DeviceListItemModel>,
        val list: List<PairDeviceItem>
    )

    /**
     * Only logs load errors; the placeholder drawable set on the request is left in place.
     */
    class ImageLoadCallback : Callback {
        override fun onSuccess() {}

        override fun onError(e: Exception?) {
            e?.let { Logger2.log(it) }
        }
    }

    class PairDeviceDiffCallback : DiffUtil.ItemCallback<PairDeviceItem>() {
        /**
         * Any two RegisterNewDevice items count as the same row even when their ids differ, and
         * devices match by deviceId. The other singletons match only themselves.
         */
        override fun areItemsTheSame(
            oldItem: PairDeviceItem,
            newItem: PairDeviceItem
        ): Boolean =
            (oldItem is PairDeviceItem.SpacerItem && newItem is PairDeviceItem.SpacerItem) ||
                    (oldItem is PairDeviceItem.RegisterNewDevice && newItem is PairDeviceItem.RegisterNewDevice) ||
                    (oldItem is PairDeviceItem.MessageItem && newItem is PairDeviceItem.MessageItem) ||
                    (oldItem is PairDeviceItem.RegisteredDevice && newItem is PairDeviceItem.RegisteredDevice && oldItem.model.deviceId == newItem.model.deviceId) ||
                    oldItem == newItem

        /**
         * Data-class equality, so a device whose model changed in any field is reported as changed
         * and getChangePayload is asked for a payload.
         */
        override fun areContentsTheSame(
            oldItem: PairDeviceItem,
            newItem: PairDeviceItem
        ): Boolean =
            oldItem == newItem

        /**
         * Gives the per-field bitmask for two versions of the same device, and FLAG_ALL for any
         * other row kind. onBindViewHolder turns this payload into the flags.
         */
        override fun getChangePayload(oldItem: PairDeviceItem, newItem: PairDeviceItem): Any? {
            return if (oldItem is PairDeviceItem.RegisteredDevice && newItem is PairDeviceItem.RegisteredDevice) {
                oldItem.model.changeFlags(newItem.model)
            } else {
                FLAG_ALL
            }
        }
    }

    companion object {
        const val SPAN_COUNT = 8
    }
}

// Bits of the change payload of a registered device item
private const val FLAG_NAME = 2
private const val FLAG_IMAGE = 1
private const val FLAG_SUPPORTED = 0x40
private const val FLAG_BETA = 0x400
private const val FLAG_GUEST = 0x2000
private const val FLAG_COMPANION = 0x4000
/**
 * -1 has every bit set, so every FLAG_ check in bindRegisteredDevice passes; the other flags are
 * each a separate single bit so they can be ORed together.
 */
private const val FLAG_ALL = -1
