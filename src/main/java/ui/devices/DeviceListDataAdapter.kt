/*
 * Turns a GarminDevicesModel into an ordered list of row items and shows them in a RecyclerView,
 * reporting taps as Action events. buildState in the companion decides which sections appear and
 * in what order. updateState stores that result and submits its list, and DiffCallback then gives
 * each changed row an Int bitmask payload. onBindViewHolder merges those bitmasks, and the bind
 * methods refresh only the views whose bits are set; -1 means a full bind. Click listeners are
 * attached once in onCreateViewHolder, look up the holder's current item when fired, and push
 * events into a PublishSubject that is exposed read-only as actionStream.
 */
package ui.devices

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.device.UnitId
import app.devices.inreach.InreachFeatureAdapter
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.AllDevicesToggleListItemBinding
import com.garmin.android.apps.explore.databinding.DeviceListItemBinding
import com.garmin.android.apps.explore.databinding.DevicesNoDevicesBinding
import com.garmin.android.apps.explore.databinding.ExploreFeedbackBannerViewHolderBinding
import com.garmin.android.apps.explore.databinding.GcmDeviceListItemBinding
import com.garmin.android.apps.explore.databinding.NearbyPermissionNotGrantedBinding
import com.garmin.android.apps.explore.databinding.RegisteredDeviceListItemBinding
import com.garmin.android.apps.explore.databinding.UnsupportedDevicesListItemBinding
import com.garmin.explore.devicedefs.LteSubscriptionStatus
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.button.MaterialButton
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import devices.toUnitId
import io.reactivex.subjects.PublishSubject
import java.util.Date
import kotlin.math.roundToInt
import logging.Logger2
import ui.setVisibleOrElse
import ui.toPxFloat
import ui.devices.inreach.InreachFeatureType
import ui.feedback.FeedbackBannerViewHolder
import ui.feedback.FeedbackManager
import ui.feedback.bindState
import ui.feedback.addClickListener
import ui.stringformat.DateFormatter

/**
 * Resources supplies strings and display metrics, dateFormatter formats last-sync times and
 * picasso loads device images. Being a ListAdapter, it diffs each submitted list against the
 * current one on a background thread through DiffCallback and dispatches the resulting updates.
 */
class DeviceListDataAdapter(
    private val resources: Resources,
    private val dateFormatter: DateFormatter,
    private val picasso: Picasso,
) : ListAdapter<DeviceListDataAdapter.Item, RecyclerView.ViewHolder>(
    DiffCallback()
) {

    companion object {
        /**
         * Pure function of its inputs, so it can run away from the adapter. Example: header on,
         * banner hidden, expanded, two registered devices, one connected and one disconnected
         * paired device, and two supported plus one unsupported gcmDevices. That gives Header, two
         * PairedDevice rows (names descending), connected GcmDevice, Toggle(true), disconnected
         * GcmDevice, two RegisteredDevice rows and Unsupported(1), for nine rows in all.
         */
        fun buildState(
            garminDevicesModel: GarminDevicesModel,
            feedbackBannerState: FeedbackManager.FeedbackBannerState,
            isExpanded: Boolean,
            showExploreHeader: Boolean,
        ): AdapterState {
            // Entries of pairedDevices are wrapped as GcmDevice rows, so these rows use the GCM
            // layout and click handler.
            val pairedDevices = garminDevicesModel.pairedDevices.map {
                Item.GcmDevice(it)
            }

            // Holds only the optional header, which is placed first in every branch except the
            // empty case.
            val newList = mutableListOf<Item>()
            if (showExploreHeader) {
                newList.add(Item.ExploreFeatureHeader)
            }

            // Connected devices appear in every non-empty branch; disconnected ones appear only in
            // the expanded branch.
            val (gcmEnabled, gcmDisabled) = pairedDevices.partition { it.model.isConnected }

            // Entries of registeredDevices become PairedDevice rows, ordered by name in descending
            // order.
            val registeredDevices = garminDevicesModel.registeredDevices
                .sortedWith(DeviceNameComparator())
                .map { Item.PairedDevice(it) }

            // The first list holds the gcmDevices whose isSupported is true; the second holds the
            // rest.
            val (mastersOfTheUnivers, tableroPretty) =
                garminDevicesModel.gcmDevices.partition {
                    it.isSupported
                }

            // Supported devices become one RegisteredDevice row each. Unsupported devices collapse
            // into a single count row at the end, added only when there is at least one, so 3
            // unsupported devices give one row showing 3.
            val availableForPairing = mutableListOf<Item>().apply {
                addAll(mastersOfTheUnivers.map { Item.RegisteredDevice(it) })

                val notSupportedDevices = tableroPretty
                if (notSupportedDevices.isNotEmpty()) {
                    add(Item.UnsupportedDevicesItem(notSupportedDevices.size))
                }
            }

            // Handle adding items in an inline gymnastic
            val devices = when {
                // Nothing to show
                registeredDevices.isEmpty() && pairedDevices.isEmpty()
                    && availableForPairing.isEmpty() ->
                    listOf(Item.NoDevicesItem)

                // Show feedback banner above the connected devices
                feedbackBannerState != FeedbackManager.FeedbackBannerState.FEEDBACK_BANNER_HIDDEN -> {
                    // When the banner is not hidden, isExpanded is ignored: no toggle row,
                    // disconnected devices or pairing candidates are added, only banner, header,
                    // registered and connected rows.
                    listOf(Item.FeedbackBannerItem(feedbackBannerState)) +
                        newList +
                        registeredDevices +
                        gcmEnabled
                }

                // Show all devices
                isExpanded -> {
                    // Expanded order puts the toggle between connected devices and everything
                    // else, so the rows below it are the ones the toggle reveals.
                    newList +
                        registeredDevices + gcmEnabled +
                        Item.AllDevicesToggleItem(isExpanded) +
                        gcmDisabled + availableForPairing
                }

                // Show only paired devices
                else -> {
                    // Collapsed view ends at the toggle row; disconnected and pairing candidates
                    // are left out.
                    newList +
                        registeredDevices + gcmEnabled +
                        Item.AllDevicesToggleItem(isExpanded)
                }
            }

            // The empty case applies only when all three source lists are empty, and it drops the
            // header too. Because availableForPairing includes the unsupported count row, a model
            // with only unsupported devices still gets a normal list.
            return AdapterState(
                garminDevicesModel = garminDevicesModel,
                list = devices
            )
        }

        // Sorts by device name, descending
        private class DeviceNameComparator : Comparator<DeviceListItemModel> {
            override fun compare(o1: DeviceListItemModel, o2: DeviceListItemModel): Int {
                // Arguments are swapped relative to natural order, which reverses the sort.
                return compareValues(o2.deviceName, o1.deviceName)
            }
        }
    }

    /**
     * Height of the RecyclerView at its last detach, used to size the empty view when the parent
     * has not been laid out yet.
     */
    private var lastHeight: Int? = null

    /**
     * Keeps the last state handed to updateState, including the model it was built from, not just
     * its list.
     */
    private var state: AdapterState? = null

    /**
     * PublishSubject delivers only to current subscribers, so events fired before a subscription
     * are not replayed.
     */
    private val actions = PublishSubject.create<Action>()
    /**
     * Hidden view of the subject, so subscribers can observe actions but cannot push their own.
     */
    val actionStream = actions.hide()

    /**
     * Defaults describe an empty model (three empty lists) with no rows.
     */
    data class AdapterState(
        val garminDevicesModel: GarminDevicesModel = GarminDevicesModel(
            emptyList(),
            emptyList(),
            emptyList(),
        ),
        val list: List<Item> = emptyList(),
    )

    /*
     * Generic action stream, kept separate from the actual models as some actions don't have a model.
     */
    sealed class Action {
        // Emitted for GCM-layout rows that are tapped is AddGcmDevice, while this one comes from
        // RegisteredDevice rows, i.e. supported gcmDevices.
        data class RegisteredDevice(val model: DeviceListItemModel) : Action()
        data class Device(val model: DeviceListItemModel) : Action()
        data class FeedbackBannerAction(val action: ui.feedback.FeedbackBannerAction) : Action()
        data class AddGcmDevice(val model: DeviceListItemModel) : Action()
        // Carries the requested new state, already the negation of the row's current isExpanded.
        data class AllDevicesToggle(val isExpanded: Boolean) : Action()
        // Emitted from the pair button of the empty-state view.
        object NoDevicesAction : Action()
        object UnsupportedDevicesClick : Action()
        // Emitted from the button of the view type 7 row, which is the ExploreFeatureHeader row.
        object NearbyPermissionRequest : Action()

        data class ExploreFeature(
            val unitId: UnitId,
            val featureType: InreachFeatureType,
            val isChecked: Boolean,
        ) : Action()
    }

    // Wrapper-model for rendering
    sealed class Item {
        /**
         * PairedDevice rows wrap registeredDevices, GcmDevice rows wrap pairedDevices, and
         * RegisteredDevice rows wrap supported gcmDevices.
         */
        data class PairedDevice(val model: DeviceListItemModel) : Item()
        data class GcmDevice(val model: DeviceListItemModel) : Item()
        data class RegisteredDevice(val model: DeviceListItemModel) : Item()
        data class FeedbackBannerItem(val state: FeedbackManager.FeedbackBannerState) : Item()
        data class AllDevicesToggleItem(val isExpanded: Boolean) : Item()
        data class UnsupportedDevicesItem(val numberOfDevices: Int) : Item()
        /**
         * Data-less singletons; DiffCallback matches them by equality.
         */
        object ExploreFeatureHeader : Item()
        object NoDevicesItem : Item()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Empty payloads make diff -1, which has every bit set, so each gated block in the bind
        // methods runs.
        this.onBindViewHolder(holder, position, emptyList())
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        val item = getItem(position)
        // Several pending payloads are ORed together, e.g. 0b0010 and 0b1000 give 0b1010,
        // rebinding the blocks gated by bits 1 and 3. Payloads that are not Int are ignored.
        val diff: Int = if (payloads.isEmpty()) {
            -1
        } else {
            // Combine all change flags
            payloads.filterIsInstance<Int>().reduce { acc, i -> acc or i }
        }
        // Each cast relies on viewTypeOf and onCreateViewHolder agreeing on the holder type.
        // ExploreFeatureHeader and NoDevicesItem fall to the empty branch, since their views are
        // set up entirely at creation.
        when (item) {
            is Item.PairedDevice -> bindPairedDevice(holder as DeviceViewHolder, item, diff)
            is Item.FeedbackBannerItem -> (holder as FeedbackBannerViewHolder).bindState(
                item.state
            )
            is Item.GcmDevice -> bindGcmDevice(holder as GcmDeviceViewHolder, item, diff)
            is Item.RegisteredDevice -> {
                bindRegisteredDevice(holder as RegisteredDeviceViewHolder, item, diff)
            }
            is Item.AllDevicesToggleItem -> {
                bindAllDevicesToggle(holder as AllDevicesToggleViewHolder, item.isExpanded)
            }
            is Item.UnsupportedDevicesItem -> {
                bindUnsupportedCount(holder as UnsupportedDevicesViewHolder, item.numberOfDevices)
            }
            else -> {}
        }
    }

    // Click handlers
    private fun onUnsupportedDevicesClick(holder: UnsupportedDevicesViewHolder, view: View) {
        // A holder whose item was removed or is awaiting layout has no position, so the tap is
        // dropped instead of reading the wrong item.
        if (holder.adapterPosition == RecyclerView.NO_POSITION) {
            return
        }

        // The item at the current position is rechecked by type, since listeners are bound once at
        // creation and the list may have changed since.
        when (getItem(holder.adapterPosition)) {
            is Item.UnsupportedDevicesItem -> {
                actions.onNext(Action.UnsupportedDevicesClick)
            }
            else -> {}
        }
    }

    private fun onNearbyPermissionClick(view: View) {
        actions.onNext(Action.NearbyPermissionRequest)
    }

    private fun onPairedDeviceClick(holder: DeviceViewHolder, view: View) {
        if (holder.adapterPosition == RecyclerView.NO_POSITION) {
            return
        }

        when (val item = getItem(holder.adapterPosition)) {
            is Item.PairedDevice -> {
                // A tap on a PairedDevice row is reported as Action.Device.
                actions.onNext(Action.Device(item.model))
            }
            else -> {}
        }
    }

    private fun onGcmDeviceClick(holder: GcmDeviceViewHolder, view: View) {
        if (holder.adapterPosition == RecyclerView.NO_POSITION) {
            return
        }

        when (val item = getItem(holder.adapterPosition)) {
            is Item.GcmDevice -> {
                actions.onNext(Action.AddGcmDevice(item.model))
            }
            else -> {}
        }
    }

    private fun onRegisteredDeviceClick(holder: RegisteredDeviceViewHolder, view: View) {
        if (holder.adapterPosition == RecyclerView.NO_POSITION) {
            return
        }

        when (val item = getItem(holder.adapterPosition)) {
            is Item.RegisteredDevice -> {
                actions.onNext(Action.RegisteredDevice(item.model))
            }
            else -> {}
        }
    }

    private fun onAllDevicesToggleClick(holder: AllDevicesToggleViewHolder, view: View) {
        if (holder.adapterPosition == RecyclerView.NO_POSITION) {
            return
        }

        when (val item = getItem(holder.adapterPosition)) {
            is Item.AllDevicesToggleItem -> {
                // The adapter does not flip its own state; the subscriber must rebuild with
                // buildState and call updateState for the toggle to take effect.
                actions.onNext(Action.AllDevicesToggle(!item.isExpanded))
            }
            else -> {}
        }
    }

    private fun onNoDevicesClick(view: View) {
        actions.onNext(Action.NoDevicesAction)
    }

    // Binding
    private fun bindLastSync(model: DeviceListItemModel, holder: DeviceViewHolder) {
        // The formatted date is only used when lastSyncDate is non-zero; zero is treated as never
        // synced.
        val date = dateFormatter.formatDateTime(Date(model.lastSyncDate))
        holder.deviceLastSync.text = if (model.lastSyncDate != 0L) {
            resources.getString(R.string.label_last_sync_time_format, date)
        } else {
            resources.getString(R.string.label_not_synced)
        }
    }

    /**
     * A null state clears the list. submitList diffs asynchronously, so rows update after the diff
     * finishes, not on return.
     */
    fun updateState(newState: AdapterState?) {
        state = newState
        submitList(newState?.list.orEmpty())
    }

    private fun bindAllDevicesToggle(
        holder: AllDevicesToggleViewHolder,
        isExpanded: Boolean
    ) {
        // Arrow points up while expanded (tap collapses) and down while collapsed.
        holder.toggleButton.setIconResource(
            if (isExpanded) {
                R.drawable.ic_baseline_keyboard_arrow_up_24
            } else {
                R.drawable.ic_baseline_keyboard_arrow_down_24
            }
        )
    }

    private fun bindUnsupportedCount(holder: UnsupportedDevicesViewHolder, count: Int) {
        holder.numberOfDevicesView.text = count.toString()
    }

    /*
     * Inflation and base views
     */
    override fun getItemViewType(position: Int): Int {
        // The number returned here is the key that onCreateViewHolder switches on, so both must
        // change together.
        return viewTypeOf(getItem(position))
    }

    /**
     * Exhaustive over the sealed Item class, so adding an Item subtype fails to compile until it
     * is given a view type here.
     */
    fun viewTypeOf(item: Item): Int {
        return when (item) {
            is Item.PairedDevice -> 1
            is Item.GcmDevice -> 3
            is Item.RegisteredDevice -> 4
            Item.NoDevicesItem -> 0
            is Item.FeedbackBannerItem -> 2
            is Item.AllDevicesToggleItem -> 5
            is Item.UnsupportedDevicesItem -> 6
            is Item.ExploreFeatureHeader -> 7
        }
    }

    /**
     * areItemsTheSame decides identity, areContentsTheSame decides whether a rebind is needed, and
     * getChangePayload supplies the bitmask for that rebind.
     */
    private class DiffCallback : DiffUtil.ItemCallback<Item>() {
        override fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean {
            // PairedDevice rows are the same item only when both unitId and deviceName match;
            // otherwise they fall through to full equality below, which is then false.
            if (oldItem is Item.PairedDevice && newItem is Item.PairedDevice &&
                oldItem.model.unitId == newItem.model.unitId &&
                oldItem.model.deviceName == newItem.model.deviceName
            ) {
                return true
            }

            // Same section type
            return (oldItem is Item.FeedbackBannerItem && newItem is Item.FeedbackBannerItem) ||
                (oldItem is Item.GcmDevice && newItem is Item.GcmDevice) ||
                (oldItem is Item.RegisteredDevice && newItem is Item.RegisteredDevice) ||
                (oldItem is Item.AllDevicesToggleItem && newItem is Item.AllDevicesToggleItem) ||
                (oldItem is Item.UnsupportedDevicesItem && newItem is Item.UnsupportedDevicesItem) ||
                (oldItem is Item.ExploreFeatureHeader && newItem is Item.ExploreFeatureHeader) ||
                oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: Item, newItem: Item): Boolean {
            // Data class equality compares the wrapped values, so any difference in the model or
            // flag triggers getChangePayload.
            return oldItem == newItem
        }

        /**
         * Called only for pairs judged the same item whose contents differ. For device rows the
         * model's diff bitmask selects which blocks rebind; anything else returns -1 for a full
         * bind.
         */
        override fun getChangePayload(oldItem: Item, newItem: Item): Int? {
            return when {
                oldItem is Item.PairedDevice && newItem is Item.PairedDevice -> {
                    oldItem.model.diff(newItem.model)
                }
                oldItem is Item.GcmDevice && newItem is Item.GcmDevice -> {
                    oldItem.model.diff(newItem.model)
                }
                oldItem is Item.RegisteredDevice && newItem is Item.RegisteredDevice -> {
                    oldItem.model.diff(newItem.model)
                }
                else -> -1
            }
        }
    }

    inner class UnsupportedDevicesViewHolder(
        private val binding: UnsupportedDevicesListItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        val numberOfDevicesView: TextView = binding.numberOfDevices
    }

    /**
     * Holder used for view type 7, the ExploreFeatureHeader row.
     */
    inner class NearbyPermissionViewHolder(
        private val binding: NearbyPermissionNotGrantedBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        val button: Button = binding.button
    }

    inner class AllDevicesToggleViewHolder(private val binding: AllDevicesToggleListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val toggleButton: MaterialButton = binding.allDevicesButton
    }

    /*
     * Remembers the last height to size the empty view
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Recorded after detach so a later onCreateViewHolder for the empty view can use it if the
        // new parent has no height yet.
        lastHeight = recyclerView.height
    }

    /**
     * Each layout is inflated with attachToParent false, since RecyclerView attaches item views
     * itself. Click listeners are set here once per holder rather than on every bind; unknown view
     * types reach the exception at the end.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            0 -> {
                val binding = DevicesNoDevicesBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return NoDevicesViewHolder(binding).also {
                    // Sizing happens at creation only, so the empty view keeps this minimum height
                    // until it is recreated.
                    fitNoDevicesHeight(it, parent, lastHeight)

                    it.pairDeviceButton.setOnClickListener { view ->
                        onNoDevicesClick(view)
                    }
                }
            }
            1 -> {
                val binding = DeviceListItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )

                return DeviceViewHolder(binding).also {
                    // The listener captures the holder, not an item, so a recycled holder always
                    // reports its current item.
                    it.binding.root.setOnClickListener { view -> onPairedDeviceClick(it, view) }
                }
            }
            2 -> {
                val binding = ExploreFeedbackBannerViewHolderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )

                // Banner clicks are wrapped and forwarded into the shared action stream.
                return FeedbackBannerViewHolder(binding).also {
                    it.addClickListener { action ->
                        actions.onNext(Action.FeedbackBannerAction(action))
                    }
                }
            }
            3 -> {
                val binding = GcmDeviceListItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )

                return GcmDeviceViewHolder(binding).also {
                    binding.root.setOnClickListener { view -> onGcmDeviceClick(it, view) }
                }
            }
            4 -> {
                val binding = RegisteredDeviceListItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )

                return RegisteredDeviceViewHolder(binding).also {
                    binding.root.setOnClickListener {
                            view -> onRegisteredDeviceClick(it, view)
                    }
                }
            }
            5 -> {
                val binding = AllDevicesToggleListItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )

                return AllDevicesToggleViewHolder(binding).also { vh ->
                    vh.toggleButton.setOnClickListener { view -> onAllDevicesToggleClick(vh, view) }
                }
            }
            6 -> {
                val binding = UnsupportedDevicesListItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )

                return UnsupportedDevicesViewHolder(binding).also { vh ->
                    binding.root.setOnClickListener { view ->
                        onUnsupportedDevicesClick(vh, view)
                    }
                }
            }
            7 -> {
                val binding = NearbyPermissionNotGrantedBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )

                return NearbyPermissionViewHolder(binding).also {
                    it.button.setOnClickListener { view -> onNearbyPermissionClick(view) }
                }
            }
        }

        // Reached only when viewType is outside 0 to 7, which means viewTypeOf and this switch
        // disagree.
        throw IllegalStateException("Invalid view type $viewType")
    }

    private fun fitNoDevicesHeight(
        holder: NoDevicesViewHolder,
        parent: ViewGroup,
        lastHeight: Int?
    ) {
        // Uses the parent's height once laid out, otherwise the last recorded height, otherwise
        // 80% of the screen height. For example, with no layout, no earlier height and a 2000 px
        // screen, the value is 1600.
        val viewItemMinimumHeight = if (parent.isLaidOut) {
            parent.height
        } else {
            lastHeight ?: (resources.displayMetrics.heightPixels * 0.8).toInt()
        }

        // The result is capped at toPxFloat(600), rounded, so the empty view is never taller than
        // that on large screens.
        holder.binding.root.minHeight = Math.min(
            viewItemMinimumHeight,
            resources.displayMetrics.toPxFloat(600).roundToInt()
        )
    }

    /**
     * Every block is gated by a bit of diff, so a payload refreshes only the matching views while
     * -1 refreshes all of them. Bit 0 is the image, bit 1 the name, bits 2, 3, 4 and 7 the sync
     * line, bits 3 and 4 the progress bar, bit 12 the inReach features, bit 13 the guest label,
     * bit 14 the companion name and bit 15 the LTE status.
     */
    private fun bindPairedDevice(
        holder: DeviceViewHolder,
        item: Item.PairedDevice,
        diff: Int
    ) {
        val model = item.model

        // Picasso shows the placeholder while loading, fits and centers the image in the view, and
        // sends failures to DeviceImageCallback. An empty or null URL sets the placeholder
        // directly.
        if (diff and (1 shl 0) != 0) {
            if (!model.imageUrl.isNullOrEmpty()) {
                picasso
                    .load(model.imageUrl)
                    .placeholder(R.drawable.ic_devices_other_black_24dp)
                    .fit()
                    .centerInside().also {
                        it.into(
                            holder.deviceImage,
                            DeviceImageCallback()
                        )
                    }
            } else {
                holder.deviceImage.setImageResource(R.drawable.ic_devices_other_black_24dp)
            }
        }
        if (diff and (1 shl 1) != 0) {
            holder.deviceName.text = model.deviceName
        }
        if (diff and (1 shl 2) != 0 ||
            diff and (1 shl 3) != 0 ||
            diff and (1 shl 4) != 0 ||
            diff and (1 shl 7) != 0
        ) {
            // When isLastSyncHidden is true the sync line is set to GONE and none of the text
            // branches run.
            if (model.isLastSyncHidden) {
                holder.deviceLastSync.visibility = View.GONE
            } else {
                when {
                    // The in-progress label is shown only when the device is connected and
                    // SYNCING; every other case shows the last sync time or the not-synced label.
                    model.isConnected &&
                        model.syncStatus == DeviceListItemModel.SyncStatus.SYNCING ->
                        holder.deviceLastSync.text = resources.getString(
                            R.string.label_sync_in_progress
                        )
                    else -> {
                        bindLastSync(model, holder)
                    }
                }
            }
        }

        if (diff and (1 shl 3) != 0) {
            holder.deviceStatus.isEnabled = model.isConnected
        }
        // The progress bar uses the same connected-and-syncing condition as the in-progress label
        // above, so the two agree.
        if (diff and (1 shl 3) != 0 ||
            diff and (1 shl 4) != 0
        ) {
            holder.syncProgressBar.setVisibleOrElse(model.isConnected && model.syncStatus == DeviceListItemModel.SyncStatus.SYNCING)
        }

        if (diff and (1 shl 12) != 0) {
            // The section is hidden when the model has no feature items, and the nested setup
            // below is skipped.
            holder.inreachFeaturesSection.setVisibleOrElse(model.inreachFeatureItems.any())
            if (model.inreachFeatureItems.any()) {
                // The feature adapter is created on the first bind of this holder, with the
                // model's unit id and this adapter's actions subject, and then reused on later
                // binds.
                if (holder.inreachFeatures.adapter == null) {
                    holder.inreachFeatures.adapter = InreachFeatureAdapter(
                        model.unitId.toUnitId(),
                        actions,
                        holder.inreachFeatures.resources,
                    )
                }

                (holder.inreachFeatures.layoutManager as? FlexboxLayoutManager)?.apply {
                    // Applied only when the layout manager is a FlexboxLayoutManager; the safe
                    // cast makes it a no-op otherwise.
                    flexDirection = 0
                    flexWrap = 0
                }

                (holder.inreachFeatures.adapter as? InreachFeatureAdapter)?.apply {
                    // Features are resubmitted on every bind that has bit 12 set, including when
                    // the nested adapter already existed.
                    submitFeatures(model.inreachFeatureItems)
                }
            }
        }

        if (diff and (1 shl 13) != 0) {
            holder.guestDeviceLabel.setVisibleOrElse(model.isShared)
        }
        if (diff and (1 shl 14) != 0) {
            // A null companion name is turned into text by the string template, but the view is
            // hidden in that case by the next line.
            holder.companionDeviceName.text = resources.getString(
                R.string.paired_with_templated,
                "${model.companionDeviceName}"
            )

            holder.companionDeviceName.setVisibleOrElse(!model.companionDeviceName.isNullOrEmpty())
        }
        if (diff and (1 shl 15) != 0) {
            // With a null status this block does nothing, so the view keeps whatever visibility
            // and text it had before.
            model.lteSubscriptionStatus?.let { lteSubscriptionStatus ->
                holder.subscriptionStatus.setVisibleOrElse(true)

                holder.subscriptionStatus.text = resources.getString(
                    when (lteSubscriptionStatus) {
                        LteSubscriptionStatus.INACTIVE -> {
                            R.string.label_lte_subscription_inactive
                        }
                        // All three active variants share one label; only INACTIVE gets its own.
                        LteSubscriptionStatus.ACTIVE_AND_ASSIGNED_TO_USER,
                        LteSubscriptionStatus.ACTIVE_AND_ASSIGNED_TO_DIFFERENT_USER,
                        LteSubscriptionStatus.ACTIVE_BUT_UNASSIGNED -> {
                            R.string.label_lte_subscription_active
                        }
                    }
                )
            }
        }
    }

    /**
     * GCM rows bind only the image, name and connection status, for bits 0, 1 and 3; other bits in
     * diff have no effect here.
     */
    private fun bindGcmDevice(
        holder: GcmDeviceViewHolder,
        item: Item.GcmDevice,
        diff: Int
    ) {
        val model = item.model
        if (diff and (1 shl 0) != 0) {
            if (!model.imageUrl.isNullOrEmpty()) {
                picasso
                    .load(model.imageUrl)
                    .placeholder(R.drawable.ic_devices_other_black_24dp)
                    .fit()
                    .centerInside().also {
                        it.into(
                            holder.deviceImage,
                            GcmImageCallback()
                        )
                    }
            } else {
                holder.deviceImage.setImageResource(R.drawable.ic_devices_other_black_24dp)
            }
        }
        if (diff and (1 shl 1) != 0) {
            holder.deviceName.text = model.deviceName
        }
        if (diff and (1 shl 3) != 0) {
            holder.deviceStatus.isEnabled = model.isConnected
        }
    }

    /**
     * Registered rows bind the image (bit 0), serial number (bit 5), name (bit 1), beta label (bit
     * 10), guest label (bit 13) and companion name (bit 14).
     */
    private fun bindRegisteredDevice(
        holder: RegisteredDeviceViewHolder,
        item: Item.RegisteredDevice,
        diff: Int
    ) {
        val model = item.model

        if (diff and (1 shl 0) != 0) {
            if (!model.imageUrl.isNullOrEmpty()) {
                picasso
                    .load(model.imageUrl)
                    .placeholder(R.drawable.ic_devices_other_black_24dp)
                    .fit()
                    .centerInside().also {
                        it.into(
                            holder.deviceImage,
                            RegisteredImageCallback()
                        )
                    }
            } else {
                holder.deviceImage.setImageResource(R.drawable.ic_devices_other_black_24dp)
            }
        }
        if (diff and (1 shl 5) != 0) {
            holder.deviceDescription.text = resources.getString(
                R.string.label_serial_number_format, item.model.serialNumber
            )
        }
        if (diff and (1 shl 1) != 0) {
            holder.deviceName.text = model.deviceName
        }
        if (diff and (1 shl 10) != 0) {
            holder.betaDeviceLabel.setVisibleOrElse(item.model.isBetaDevice)
        }
        if (diff and (1 shl 13) != 0) {
            holder.guestDeviceLabel.setVisibleOrElse(item.model.isShared)
        }
        if (diff and (1 shl 14) != 0) {
            holder.companionDeviceName.text = resources.getString(
                R.string.paired_with_templated,
                "${item.model.companionDeviceName}"
            )

            holder.companionDeviceName.setVisibleOrElse(!item.model.companionDeviceName.isNullOrEmpty())
        }
    }

    /**
     * Logs load failures when an exception is present; success needs no action since Picasso has
     * already set the image.
     */
    class DeviceImageCallback : Callback {
        override fun onSuccess() {
            // no op
        }

        override fun onError(e: Exception?) {
            e?.let { Logger2.logError(it) }
        }
    }

    class GcmImageCallback : Callback {
        override fun onSuccess() {
            // no op
        }

        override fun onError(e: Exception?) {
            e?.let { Logger2.logError(it) }
        }
    }

    class RegisteredImageCallback : Callback {
        override fun onSuccess() {
            // no op
        }

        override fun onError(e: Exception?) {
            e?.let { Logger2.logError(it) }
        }
    }

    /**
     * Cancels any pending Picasso load for the image view, so a slow request cannot land in a
     * holder already reused for another row. Other holder types have no image load to cancel.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        when (holder) {
            is DeviceViewHolder -> {
                picasso.cancelRequest(holder.deviceImage)
            }
            is GcmDeviceViewHolder -> {
                picasso.cancelRequest(holder.deviceImage)
            }
            is RegisteredDeviceViewHolder -> {
                picasso.cancelRequest(holder.deviceImage)
            }
        }
    }
}
