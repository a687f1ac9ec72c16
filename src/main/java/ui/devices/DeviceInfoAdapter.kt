/*
 * Turns one device's details and a set of screen flags into a flat list of typed rows for a
 * RecyclerView, binds those rows, and reports user actions as events. buildState assembles an
 * AdapterState, setState stores it and hands its list to ListAdapter, and DiffCallback gives the
 * Device row an Int bitmask payload so bindDeviceItem refreshes only the views whose bits are set.
 * getItemViewType and onCreateViewHolder must agree so that each row gets the holder class
 * onBindViewHolder casts it to. Click listeners are attached once per holder and look up the
 * current item by adapter position when clicked. Every action goes out through one PublishSubject
 * exposed as eventStream, and some events carry callbacks that later restore switch or rename UI.
 */
package ui.devices

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat

import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.DeviceInfoBinding
import com.garmin.android.apps.explore.databinding.DeviceInfoEmptySectionBinding
import com.garmin.android.apps.explore.databinding.DeviceInfoListItemBinding
import com.garmin.android.apps.explore.databinding.DeviceInfoListLargeItemBinding
import com.garmin.android.apps.explore.databinding.DeviceInfoListLargeItemErrorBinding
import com.garmin.android.apps.explore.databinding.DeviceInfoListLargeLoadingBinding
import com.garmin.android.apps.explore.databinding.ListItemSeparatorBinding
import com.garmin.android.apps.explore.databinding.NoItemsPlaceholderBinding
import com.garmin.android.apps.explore.databinding.SyncSettingsHelpLabelBinding
import com.garmin.explore.account.network.subscriptionapi.SubscriptionPackage
import com.garmin.explore.assets.Activity
import com.garmin.explore.library.datastore.DeviceSyncResult
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

import app.device.UnitId
import app.device.unitIdToString
import devices.toUnitId

import io.reactivex.subjects.PublishSubject

import java.util.Date

import logging.Logger2

import strings.ActivityStringResources

import ui.LargeItemErrorViewHolder
import ui.LargeItemViewHolder
import ui.LoadingViewHolder
import ui.setVisibleOrElse
import ui.stringformat.DateFormatter
import ui.util.BaseViewHolder

import app.gpx.DateParser

/**
 * resources and applicationContext supply strings, dateFormatter formats sync timestamps, picasso
 * loads the device image, and activityStringResources names the current recording's activity.
 * DiffCallback is handed to ListAdapter, so submitList computes the diff in the background and
 * applies it with the payloads from getChangePayload.
 */
internal class DeviceInfoAdapter(
    private val resources: Resources,
    private val dateFormatter: DateFormatter,
    private val applicationContext: Context,
    private val picasso: Picasso,
    private val activityStringResources: ActivityStringResources
) : ListAdapter<DeviceInfoAdapter.DeviceInfoItem, RecyclerView.ViewHolder>(DiffCallback()) {

    /**
     * One row type per kind of screen entry. Data classes compare by value and objects by
     * identity, which DiffCallback relies on; singletons such as Separator and EmptySection appear
     * many times in one list, and all their occurrences compare equal.
     */
    sealed class DeviceInfoItem {
        data class Device(val deviceListItemModel: DeviceListItemModel) : DeviceInfoItem()
        data class TrackInEasyhunt(val sendPositionsToEasyhunt: Boolean) : DeviceInfoItem()
        /**
         * activationDate is the raw string from the subscription; it is parsed and formatted only
         * at bind time, by formatDate.
         */
        data class LteDogTrackingPlan(val planName: String, val activationDate: String) : DeviceInfoItem()
        /**
         * expirationDate is either the subscription end date string or, when that is missing, the
         * localized label_never text put in by buildState or replacePlanItems.
         */
        data class LteDogTrackingPlanAutorenewal(val autorenewSelected: Boolean, val expirationDate: String) : DeviceInfoItem()
        object ManageBilling : DeviceInfoItem()
        object LargeLoading : DeviceInfoItem()
        object PlanUnavailable : DeviceInfoItem()
        object NoSubscription : DeviceInfoItem()
        object EmptySection : DeviceInfoItem()
        data class CurrentActivitySync(val allowBackgroundSync: Boolean) : DeviceInfoItem()
        object SyncHelpLabel : DeviceInfoItem()
        /**
         * onlyPermissions decides which event onNotificationClick emits; showWarningIcon drives
         * the warning icon in bindNotificationOnboarding.
         */
        data class NotificationOnboarding(val onlyPermissions: Boolean, val showWarningIcon: Boolean) : DeviceInfoItem()
        object SoftwareUpdate : DeviceInfoItem()
        object PairWithAnotherCollar : DeviceInfoItem()
        /**
         * A null or empty companionDeviceName selects the pair-with-another-collar text in
         * bindCompanionDevice and SkipClicked in onCompanionDeviceClick; any other value selects
         * the templated text and ConnectClicked.
         */
        data class CompanionDevice(val companionDeviceName: String?) : DeviceInfoItem()
        object DeviceSettingsEntry : DeviceInfoItem()
        object Separator : DeviceInfoItem()
        /**
         * unitId is the formatted string that buildState produces with
         * toUnitId().unitIdToString(); it is passed unchanged in the OnlineDeviceSupport event.
         */
        data class OnlineDeviceSupport(val unitId: String) : DeviceInfoItem()
        data class WiFiNetworks(val deviceUnitId: UnitId, val deviceName: String) : DeviceInfoItem()
    }

    /**
     * Decides row identity and change payloads for ListAdapter. The Device row gets a bitmask
     * payload, so bindDeviceItem can refresh only the views that changed.
     */
    class DiffCallback : DiffUtil.ItemCallback<DeviceInfoItem>() {
        /**
         * Rows of these five types count as the same row whatever their values, so a value change
         * becomes a change with a payload rather than a remove and insert. Every other type falls
         * back to equality: value-equal data classes or the same object match. So a
         * LteDogTrackingPlan with a new name counts as a different row.
         */
        override fun areItemsTheSame(oldItem: DeviceInfoItem, newItem: DeviceInfoItem): Boolean {
            if (oldItem is DeviceInfoItem.Device && newItem is DeviceInfoItem.Device)
                return true
            if (oldItem is DeviceInfoItem.OnlineDeviceSupport && newItem is DeviceInfoItem.OnlineDeviceSupport)
                return true
            if (oldItem is DeviceInfoItem.CurrentActivitySync && newItem is DeviceInfoItem.CurrentActivitySync)
                return true
            if (oldItem is DeviceInfoItem.SyncHelpLabel && newItem is DeviceInfoItem.SyncHelpLabel)
                return true // Singleton
            if (oldItem is DeviceInfoItem.NotificationOnboarding && newItem is DeviceInfoItem.NotificationOnboarding)
                return true
            return oldItem == newItem
        }

        /**
         * Data class equality compares every property; for Device this is the
         * DeviceListItemModel's own equals.
         */
        override fun areContentsTheSame(oldItem: DeviceInfoItem, newItem: DeviceInfoItem): Boolean {
            return oldItem == newItem
        }

        /**
         * DiffUtil calls this only for pairs that areItemsTheSame accepted and areContentsTheSame
         * rejected. For Device rows, the model's diff result becomes the payload that
         * onBindViewHolder ORs together. Every other type gets -1, the same value as
         * PAYLOAD_FULL_UPDATE; it has every bit set, so any "payload and X != 0" test passes.
         */
        override fun getChangePayload(oldItem: DeviceInfoItem, newItem: DeviceInfoItem): Any? {
            if (oldItem is DeviceInfoItem.Device && newItem is DeviceInfoItem.Device) {
                return oldItem.deviceListItemModel.diff(newItem.deviceListItemModel)
            }
            return -1
        }
    }

    /**
     * Keeps the device next to the built rows, so onTrackToggleClick and replacePlanItems can read
     * the device without scanning the list for a Device row.
     */
    data class AdapterState(
        val device: DeviceListItemModel?,
        val list: List<DeviceInfoItem>
    )

    companion object {
        /**
         * Payload bits for the Device row, combined with or in onBindViewHolder. -1 has every bit
         * set in two's complement, so a full update passes every bit test in bindDeviceItem. Each
         * other flag is a single bit: NAME_LABEL is 2 and SYNC_DATE_LABEL is 4, and together they
         * make 6.
         */
        private const val PAYLOAD_FULL_UPDATE = -1
        private const val PAYLOAD_EVENT_AVATAR = 0x1
        private const val PAYLOAD_NAME_LABEL = 0x1 shl 1
        private const val PAYLOAD_SYNC_DATE_LABEL = 0x1 shl 2
        private const val PAYLOAD_STATUS_LABEL = 0x1 shl 3
        private const val PAYLOAD_BUTTON_BINDING = 0x1 shl 4
        private const val PAYLOAD_SERIAL_LABEL = 0x1 shl 5
        private const val PAYLOAD_SYNCED_BY_ANOTHER_USER_LABEL = 0x1 shl 7
        private const val PAYLOAD_SYNC_ERROR_LABEL = 0x1 shl 8
        private const val PAYLOAD_BETA_LABEL = 0x1 shl 10
        private const val PAYLOAD_SPORT_ICON = 0x1 shl 11
        private const val PAYLOAD_GUEST_LABEL = 0x1 shl 13

        /**
         * getItemViewType returns these values and onCreateViewHolder matches them, so each one
         * must be distinct. A value that onCreateViewHolder does not match falls through to
         * NoItemsPlaceholderViewHolder.
         */
        private const val DEVICE_INFO_VIEW_TYPE = 0
        private const val REGULAR_PLACEHOLDER_VIEW_TYPE = 1
        private const val ONLINE_DEVICE_SUPPORT_TYPE = 2
        private const val SEPARATOR_INFO_VIEW_TYPE = 3
        private const val WIFI_NETWORKS_VIEW_TYPE = 4
        private const val TRACK_TOGGLE_VIEW_TYPE = 5
        private const val NOTIFICATION_ONBOARDING_VIEW_TYPE = 7
        private const val SYNC_HELP_VIEW_TYPE = 9
        private const val SOFTWARE_UPDATE_VIEW_TYPE = 10
        private const val PAIR_WITH_ANOTHER_COLLAR_VIEW_TYPE = 11
        private const val DEVICE_SETTINGS_TYPE = 12
        private const val TRACK_IN_EASYHUNT_VIEW_TYPE = 13
        private const val LTE_SUBSCRIPTION_VIEW_TYPE = 14
        private const val LTE_SUBSCRIPTION_AUTORENEWAL_VIEW_TYPE = 15
        private const val MANAGE_BILLING_VIEW_TYPE = 16
        private const val NO_LTE_SUBSCRIPTION_VIEW_TYPE = 17
        private const val LOADING_PLACEHOLDER_VIEW_TYPE = 18
        private const val PLAN_UNAVAILABLE_VIEW_TYPE = 19
        private const val COMPANION_DEVICE_TYPE = 20
    }

    /**
     * A trailing group appended after the device row and after several sections. Both item types
     * are singletons, so every copy compares equal in DiffCallback.
     */
    private val pinnedItems = listOf(DeviceInfoItem.Separator, DeviceInfoItem.EmptySection, DeviceInfoItem.Separator)

    /**
     * The last state given to setState. replacePlanItems starts from its list and
     * onTrackToggleClick reads its device; replacePlanItems does not update it.
     */
    private var state: AdapterState? = null
    /**
     * Every click handler emits here. A PublishSubject delivers only to observers subscribed at
     * the time of the emit; nothing is buffered for later subscribers.
     */
    private val events = PublishSubject.create<DevicesScreenEvent>()
    /**
     * hide() exposes the subject as a plain Observable, so subscribers cannot push events into it.
     */
    val eventStream = events.hide()

    /**
     * A bind without payloads goes through the payload overload with an empty list, which becomes
     * a full update.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        onBindViewHolder(holder, position, emptyList())
    }

    /**
     * Several payloads can queue up for one row before it is rebound; they are merged with or. For
     * example, [PAYLOAD_NAME_LABEL, PAYLOAD_STATUS_LABEL] gives 2 or 8 = 10, which rebinds only
     * the name and the views that depend on connection status.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, rawPayloads: List<Any>) {
        val payload = if (rawPayloads.isEmpty()) {
            PAYLOAD_FULL_UPDATE // Mark that the full view should be updated
        } else {
            // Non-Int payloads are dropped before the merge.
            val payloads = rawPayloads.filterIsInstance<Int>()
            payloads.reduce { acc, payload -> acc or payload }
        }

        // The casts hold only while getItemViewType maps each of these types to a view type whose
        // onCreateViewHolder branch builds that holder class. Types not listed here carry no
        // per-item data and get all their content in onCreateViewHolder.
        when (val item = getItem(position)) {
            is DeviceInfoItem.Device -> bindDeviceItem(holder as DeviceInfoViewHolder, item.deviceListItemModel, payload)
            is DeviceInfoItem.NotificationOnboarding -> bindNotificationOnboarding(holder as DeviceInfoListItemViewHolder, item)
            is DeviceInfoItem.OnlineDeviceSupport -> bindOnlineSupport(holder as DeviceInfoListItemViewHolder, payload)
            is DeviceInfoItem.CurrentActivitySync -> bindCurrentActivitySync(holder as DeviceInfoListItemViewHolder, item)
            is DeviceInfoItem.TrackInEasyhunt -> bindTrackInEasyhunt(holder as DeviceInfoListItemViewHolder, item)
            is DeviceInfoItem.LteDogTrackingPlan -> bindLteDogTrackingPlan(holder as DeviceInfoListItemViewHolder, item)
            is DeviceInfoItem.LteDogTrackingPlanAutorenewal -> bindLteAutorenewal(holder as DeviceInfoListItemViewHolder, item)
            is DeviceInfoItem.CompanionDevice -> bindCompanionDevice(holder as DeviceInfoListItemViewHolder, item)
            else -> { }
        }
    }

    /**
     * The title is fixed text, set only when the name bit is present. A fresh bind and
     * getChangePayload both give this row -1, which always includes that bit.
     */
    private fun bindOnlineSupport(holder: DeviceInfoListItemViewHolder, payload: Int) {
        if (payload and PAYLOAD_NAME_LABEL != 0) {
            holder.title.setText(resources.getString(R.string.label_online_device_support))
        }
    }

    /**
     * Shows the title, then picks its text: a non-null, non-empty name fills
     * paired_with_templated, and a null or empty name falls back to the pair-with-another-collar
     * label.
     */
    private fun bindCompanionDevice(holder: DeviceInfoListItemViewHolder, item: DeviceInfoItem.CompanionDevice) {
        holder.title.setVisibleOrElse(true)
        with(holder.title) {
            text = when {
                item.companionDeviceName.isNullOrEmpty().not() -> resources.getString(R.string.paired_with_templated, item.companionDeviceName)
                else -> resources.getString(R.string.label_pair_with_another_collar)
            }
        }

    }
    /**
     * Only the checked state changes per item; the title, icon and click handling were set once in
     * the TRACK_TOGGLE_VIEW_TYPE branch.
     */
    private fun bindCurrentActivitySync(holder: DeviceInfoListItemViewHolder, item: DeviceInfoItem.CurrentActivitySync) {
        holder.itemSwitch.isChecked = item.allowBackgroundSync
    }

    /**
     * The subtext shows the activation date through formatDate, and the title is the plan name.
     */
    private fun bindLteDogTrackingPlan(holder: DeviceInfoListItemViewHolder, item: DeviceInfoItem.LteDogTrackingPlan) {
        holder.buttonSubtextLabel.setVisibleOrElse(true)
        holder.buttonSubtextLabel.text = applicationContext.getString(
            R.string.subscription_activated_on,
            formatDate(item.activationDate))
        holder.title.text = item.planName
    }

    /**
     * Tries a full date-time parse first and a date-only parse second; when both give null, the
     * result is an empty string. The local dateFormatter is built from applicationContext on each
     * call and shadows the constructor's dateFormatter.
     */
    private fun formatDate(date: String): String {
        val formattedDate = DateParser.parseDateTime(date) ?: DateParser.parseDate(date)
        val dateFormatter = DateFormatter(applicationContext)
        return formattedDate?.let { dateFormatter.formatDate(it) } ?: ""
    }

    /**
     * The title is the auto_renewal_toggle label, then ": ", then the automatic_renewal_enabled or
     * automatic_renewal_disabled string chosen by autorenewSelected. The subtext shows the
     * formatted expiration date.
     */
    private fun bindLteAutorenewal(holder: DeviceInfoListItemViewHolder, item: DeviceInfoItem.LteDogTrackingPlanAutorenewal) {
        val autorenewString = applicationContext.getString(if (item.autorenewSelected) R.string.automatic_renewal_enabled else R.string.automatic_renewal_disabled)
        holder.title.text = applicationContext.getString(R.string.auto_renewal_toggle) + ": " + autorenewString
        holder.title.setVisibleOrElse(true)
        holder.buttonSubtextLabel.text = applicationContext.getString(R.string.lte_service_expires_on, formatDate(item.expirationDate))
        holder.buttonSubtextLabel.setVisibleOrElse(true)
    }

    /**
     * Only the warning icon varies per item. The title, icon and click listener come from
     * onCreateViewHolder, and onlyPermissions is read at click time.
     */
    private fun bindNotificationOnboarding(holder: DeviceInfoListItemViewHolder, item: DeviceInfoItem.NotificationOnboarding) {
        holder.warningIcon.setVisibleOrElse(item.showWarningIcon)
    }

    private fun bindTrackInEasyhunt(holder: DeviceInfoListItemViewHolder, item: DeviceInfoItem.TrackInEasyhunt) {
        holder.itemSwitch.isChecked = item.sendPositionsToEasyhunt
    }

    /**
     * True when the last sync was rejected and no sync is running now. bindDeviceItem combines
     * this with isConnected to decide whether a rejected result still shows the error label.
     */
    private fun DeviceListItemModel.isSyncRejected(): Boolean =
        lastSyncResult == DeviceSyncResult.FAILURE_REJECTED && syncStatus != DeviceListItemModel.SyncStatus.SYNCING

    /**
     * Each block below runs only when its payload bits are set, so a partial update leaves the
     * other views as they were. The sync error, last sync date and button blocks also react to
     * status or button bits, because their output depends on connection and sync status. The
     * status block must stay before the button block: the button block hides the sync button for
     * LTE devices after the status block has made it visible.
     */
    private fun bindDeviceItem(holder: DeviceInfoViewHolder, device: DeviceListItemModel, payload: Int) {
        // Avatar
        if ((payload and PAYLOAD_EVENT_AVATAR) != 0) {

            // Load the device image
            if (!device.imageUrl.isNullOrEmpty()) {
                // Picasso shows the generic device icon while loading and scales the image to fit
                // inside the view. onViewRecycled cancels this request when the holder is
                // recycled.
                val sportIcon = picasso.load(device.imageUrl)
                    .placeholder(R.drawable.ic_devices_other_black_24dp)
                    .fit()
                    .centerInside()
                // PicassoCallback only logs load failures.
                sportIcon.into(holder.deviceInfoIcon, PicassoCallback())
            } else {
                // With no URL, the generic device icon is set directly, without Picasso.
                holder.deviceInfoIcon.setImageResource(R.drawable.ic_devices_other_black_24dp)
            }

            // The listener captures this model and is replaced only on binds that carry the avatar
            // bit. A long press emits ResetBluetoothConnection with that model's macAddress.
            holder.deviceInfoIcon.setOnLongClickListener { view -> onDeviceLongClick(device, view) }
        }

        val syncActivity = device.currentRecording
        if ((payload and PAYLOAD_SPORT_ICON) != 0) {
            // The activity label is visible only while currentRecording is non-null.
            holder.currentActivityLabel.setVisibleOrElse(syncActivity != null)
            if (syncActivity != null) {
                // A missing sport or subSport is passed as 0. When fromSport finds no activity for
                // the pair, the GENERIC name is shown.
                holder.currentActivityLabel.text = activityStringResources.getName(
                    Activity.fromSport(syncActivity.sport ?: 0, syncActivity.subSport ?: 0)
                    ?: Activity.GENERIC
                )
            }
        }

        // "Beta" label
        if ((payload and PAYLOAD_BETA_LABEL) != 0) {
            holder.deviceBetaLabel.setVisibleOrElse(device.isBetaDevice)
        }

        // Name
        if ((payload and PAYLOAD_NAME_LABEL) != 0) {
            holder.nameText.text = device.deviceName
        }

        // Sync error message
        if ((payload and (PAYLOAD_SYNC_ERROR_LABEL or PAYLOAD_SYNCED_BY_ANOTHER_USER_LABEL or PAYLOAD_BUTTON_BINDING or PAYLOAD_STATUS_LABEL)) != 0) {
            with(holder.deviceSyncErrorLabel) {
                // && binds tighter than ||. The label shows for any result other than UNKNOWN,
                // SUCCESS, FAILURE_SKIPPED and FAILURE_REJECTED, or for FAILURE_REJECTED when no
                // sync is running and the device is connected. For example, FAILURE_REJECTED on a
                // disconnected device stays hidden.
                setVisibleOrElse(device.lastSyncResult != DeviceSyncResult.UNKNOWN
                    && device.lastSyncResult != DeviceSyncResult.SUCCESS
                    && device.lastSyncResult != DeviceSyncResult.FAILURE_SKIPPED
                    && device.lastSyncResult != DeviceSyncResult.FAILURE_REJECTED
                    || device.isSyncRejected() && device.isConnected
                )
                // The text is set even when the label is hidden, so it is already current when the
                // label becomes visible.
                text = when (device.lastSyncResult) {
                    // A lastFailedSyncDate of 0 means no date and gives the undated message. Any
                    // other value is read as epoch milliseconds and formatted into the dated
                    // message.
                    DeviceSyncResult.FAILURE_GENERIC ->
                        when (val syncTimestamp =
                            device.lastFailedSyncDate.takeUnless{ it.toLong() == 0L }?.let { Date(it.toLong()) }?.let { dateFormatter.formatDateTime(it) }
                        ) {
                            null -> resources.getString(R.string.label_sync_failed)
                            else -> resources.getString(R.string.label_sync_failed_with_date, syncTimestamp)
                        }
                    DeviceSyncResult.FAILURE_UNSUPPORTED_PROTOCOL_VERSION -> resources.getString(R.string.label_firmware_update_required)
                    // While a sync runs, the rejected text is cleared; otherwise the too-busy
                    // message is used.
                    DeviceSyncResult.FAILURE_REJECTED -> when (device.syncStatus) {
                        DeviceListItemModel.SyncStatus.SYNCING -> ""
                        else -> resources.getString(R.string.label_sync_failed_device_too_busy)
                    }
                    else -> ""
                }
            }
        }

        // Last sync date label
        if ((payload and (PAYLOAD_SYNCED_BY_ANOTHER_USER_LABEL or PAYLOAD_BUTTON_BINDING or PAYLOAD_SYNC_DATE_LABEL)) != 0) {
            // The order of the checks decides the text. LTE devices hide the label, a running sync
            // wins over any date, and a zero date shows not-synced even after a failure. Every
            // non-LTE path leaves the label visible.
            if (device.isLteDevice) {
                holder.deviceInfoSyncedDateText.visibility = View.GONE
            } else if (device.syncStatus == DeviceListItemModel.SyncStatus.SYNCING) {
                holder.deviceInfoSyncedDateText.text = resources.getString(R.string.label_sync_in_progress)
                holder.deviceInfoSyncedDateText.setVisibleOrElse(true)
            } else if (device.lastSyncDate == 0L) {
                holder.deviceInfoSyncedDateText.text = resources.getString(R.string.label_not_synced)
                holder.deviceInfoSyncedDateText.setVisibleOrElse(true)
            } else if (device.lastSyncResult == DeviceSyncResult.SUCCESS) {
                holder.deviceInfoSyncedDateText.text = resources.getString(R.string.label_last_sync_time_format, dateFormatter.formatDateTime(Date(device.lastSyncDate)))
                holder.deviceInfoSyncedDateText.setVisibleOrElse(true)
            } else if (device.lastSyncDate > 0) {
                holder.deviceInfoSyncedDateText.text = resources.getString(R.string.label_last_sync_time_format, dateFormatter.formatDateTime(Date(device.lastSyncDate)))
                holder.deviceInfoSyncedDateText.setVisibleOrElse(true)
            } else { // Fallback
                // A negative lastSyncDate reaches this branch and is still formatted as
                // Date(lastSyncDate), a time before the epoch.
                holder.deviceInfoSyncedDateText.text = resources.getString(R.string.label_last_sync_time_format, dateFormatter.formatDateTime(Date(device.lastSyncDate)))
                holder.deviceInfoSyncedDateText.setVisibleOrElse(true)
            }
        }

        // "Serial #: nnnnn"
        if ((payload and PAYLOAD_SERIAL_LABEL) != 0) {
            holder.deviceInfoSerialNumberText.text = resources.getString(R.string.label_serial_number_format, device.serialNumber)
        }

        // Status text, i.e. "Connected"
        if ((payload and PAYLOAD_STATUS_LABEL) != 0) {
            // Connection state sets both the status text and whether the sync button is shown at
            // all; for LTE devices the next block hides the button again.
            if (device.isConnected) {
                holder.deviceInfoStatusText.text = resources.getString(R.string.label_connected)
                holder.deviceInfoSyncButton.visibility = View.VISIBLE
            } else {
                holder.deviceInfoStatusText.text = resources.getString(R.string.label_not_connected)
                holder.deviceInfoSyncButton.visibility = View.GONE
            }
        }

        // Button visibility/enabled/animation
        if ((payload and (PAYLOAD_BUTTON_BINDING or PAYLOAD_STATUS_LABEL)) != 0) {
            // LTE devices never show the sync button. A connected device's button is enabled only
            // when syncStatus is AVAILABLE, so it is disabled during a sync. Nothing here changes
            // the button of a disconnected device.
            if (device.isLteDevice) {
                holder.deviceInfoSyncButton.visibility = View.GONE
            } else if (device.isConnected) {
                holder.deviceInfoSyncButton.isEnabled = device.syncStatus == DeviceListItemModel.SyncStatus.AVAILABLE

                // Start the sync icon animation if it is not running yet
                if (device.syncStatus == DeviceListItemModel.SyncStatus.SYNCING) {
                    // syncIcon is the same drawable set on the sync button in onCreateViewHolder,
                    // so starting it animates the button.
                    val syncIcon = holder.syncIcon
                    // Skipping an animation that is already running avoids a restart on every
                    // partial rebind during a sync.
                    if (!syncIcon.isRunning) {
                        syncIcon.start()
                        // Clearing first keeps one end callback on the drawable, however many
                        // syncs start on this holder.
                        syncIcon.clearAnimationCallbacks()
                        syncIcon.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                            override fun onAnimationEnd(drawable: Drawable) {
                                // On each end, updateSyncState reads the row's current item and
                                // restarts the animation while the item is still syncing. This
                                // loops until the model leaves SYNCING.
                                updateSyncState(holder, syncIcon)
                            }
                        })
                    }
                }
            }
        }

        // "Guest" label
        if ((payload and PAYLOAD_GUEST_LABEL) != 0) {
            // The guest label is visible only for shared devices.
            holder.guestDeviceLabel.setVisibleOrElse(device.isShared)
        }
    }

    /**
     * Builds rows in a fixed order: device row, LTE plan block, companion device, device settings,
     * online support, pair-with-another-collar, the TrackInEasyhunt toggle, software update,
     * notification onboarding, Wi-Fi networks, then current activity sync. With device null, only
     * the four flag-driven sections can appear. For example, a non-LTE device with a unitId and
     * every flag false yields 10 rows: Separator, Device, the three pinned rows,
     * OnlineDeviceSupport, Separator, and the three pinned rows again.
     */
    fun buildState(
        device: DeviceListItemModel?,
        isCurrentActivitySyncEnabled: Boolean,
        allowAutomaticSync: Boolean,
        showNotificationOnboarding: Boolean,
        showNotificationPermissionsOnly: Boolean,
        showNotificationWarning: Boolean,
        showCompanionDevice: Boolean,
        showSoftwareUpdate: Boolean,
        lteSubscription: SubscriptionPackage?,
        subscriptionDisplayStatus: SubscriptionDisplayStatus
    ) = AdapterState(
        device,
        buildList {
            // First: main "Device info" item
            if (device != null) {
                add(DeviceInfoItem.Separator)
                add(DeviceInfoItem.Device(device))
                pinnedItems.let(::addAll)
            }
            // And any subscriptions
            if (device?.isLteDevice == true) {
                // The when covers each subscription status, so every LTE device gets exactly one
                // plan block. It is five rows when a loaded plan exists; otherwise it is one
                // placeholder row that replacePlanItems can swap later.
                val sub = when (subscriptionDisplayStatus) {
                    SubscriptionDisplayStatus.LOADED -> if (lteSubscription != null) {
                        // effectiveDate falls back to createdDate, autoRenewSelected to false, and
                        // endDate to the localized never label. replacePlanItems repeats the same
                        // mapping, so the two must change together.
                        lteSubscription.let { sub ->
                            listOf(
                                    DeviceInfoItem.LteDogTrackingPlan(sub.name, sub.effectiveDate ?: sub.createdDate),
                                    DeviceInfoItem.Separator,
                                    DeviceInfoItem.LteDogTrackingPlanAutorenewal(
                                        sub.autoRenewSelected ?: false,
                                        sub.endDate ?: applicationContext.getString(R.string.label_never)
                                    ),
                                    DeviceInfoItem.Separator,
                                    DeviceInfoItem.ManageBilling
                            )
                        }
                    } else {
                        // A loaded status with no plan shows the activation prompt row.
                        listOf(DeviceInfoItem.NoSubscription)
                    }

                    SubscriptionDisplayStatus.LOADING -> listOf(DeviceInfoItem.LargeLoading)
                    SubscriptionDisplayStatus.ERROR -> listOf(DeviceInfoItem.PlanUnavailable)
                }
                sub.plus(pinnedItems).let(::addAll)
            }
            if (device?.isLteDevice == true) {
                // Added for every LTE device whatever the subscription status, right after the
                // plan block and its pinned rows.
                DeviceInfoItem.CompanionDevice(device.companionDeviceName).let(::add)
            }
            // Device settings
            if (device?.hasDeviceSettings == true) {
                add(DeviceInfoItem.DeviceSettingsEntry)
            }
            // Then "Online device support"
            if (device?.unitId != null) {
                // The unitId is normalized through toUnitId() and turned back into the string that
                // is later sent with the OnlineDeviceSupport event.
                DeviceInfoItem.OnlineDeviceSupport(device.unitId.toUnitId().unitIdToString()).let(::add)
                add(DeviceInfoItem.Separator)
                pinnedItems.let(::addAll)
            }
            // Pair with another collar
            if (showCompanionDevice) {
                add(DeviceInfoItem.PairWithAnotherCollar)
                pinnedItems.let(::addAll)
            }
            // Track in Easyhunt toggle
            if (device?.supportsEasyhunt == true) {
                add(DeviceInfoItem.TrackInEasyhunt(device.sendPositionsToEasyhunt))
                pinnedItems.let(::addAll)
            }
            // Software update
            if (showSoftwareUpdate) {
                add(DeviceInfoItem.SoftwareUpdate)
            }
            // Notification onboarding
            val notificationOnboarding = DeviceInfoItem.NotificationOnboarding(showNotificationPermissionsOnly, showNotificationWarning)
            // Either flag adds the row. onlyPermissions inside it comes from
            // showNotificationPermissionsOnly, so that flag alone turns the click event into
            // BackClicked.
            if (showNotificationOnboarding || showNotificationPermissionsOnly) {
                add(notificationOnboarding)
                add(DeviceInfoItem.Separator)
            }
            // Wi-Fi networks
            if (device?.showWifiIndicator == true) {
                // Carries the UnitId object and the name, so onWifiClick needs no lookup.
                add(DeviceInfoItem.WiFiNetworks(device.unitId.toUnitId(), device.deviceName))
                add(DeviceInfoItem.Separator)
            }
            // Sync current activity
            if (isCurrentActivitySyncEnabled) {
                // Whenever this section is present, the help label is the last row.
                DeviceInfoItem.CurrentActivitySync(allowAutomaticSync).let(::add)
                add(DeviceInfoItem.Separator)
                add(DeviceInfoItem.SyncHelpLabel)
            }
        }
    )

    /**
     * Stores the state before submitting, so later replacePlanItems calls and toggle clicks see
     * it; null clears the list. submitList diffs asynchronously, so getItem can still return rows
     * of the previous list until the diff is applied.
     */
    fun setState(newState: AdapterState?) {
        state = newState
        val list = newState?.list ?: emptyList()
        submitList(list)
    }

    /**
     * Swaps the one plan placeholder row for the rows that match the new status, without
     * rebuilding the whole list.
     */
    fun replacePlanItems(subscriptionDisplayStatus: SubscriptionDisplayStatus, plan: SubscriptionPackage? = null) {
        // Works on a copy of the stored list. state is not updated afterwards, so each call starts
        // again from the list given to setState.
        state?.list?.toMutableList()?.let { list ->
            val planIndex = list.indexOfFirst { item -> listOf(DeviceInfoItem.NoSubscription, DeviceInfoItem.LargeLoading, DeviceInfoItem.PlanUnavailable).contains(item) }
            // An index of -1 (no placeholder) or 0 is rejected. In lists from buildState, the
            // placeholder sits after the device row and its pinned rows, at index 5.
            if (state?.device != null && planIndex > 0) {
                val newItems = when (subscriptionDisplayStatus) {
                    SubscriptionDisplayStatus.LOADED -> if (plan != null) {
                        listOf(
                            DeviceInfoItem.LteDogTrackingPlan(plan.name, plan.effectiveDate ?: plan.createdDate),
                            DeviceInfoItem.Separator,
                            DeviceInfoItem.LteDogTrackingPlanAutorenewal(
                                plan.autoRenewSelected ?: false,
                                plan.endDate ?: applicationContext.getString(R.string.label_never)
                            ),
                            DeviceInfoItem.Separator,
                            DeviceInfoItem.ManageBilling
                        )
                    } else {
                        listOf(DeviceInfoItem.NoSubscription)
                    }

                    SubscriptionDisplayStatus.LOADING -> listOf(DeviceInfoItem.LargeLoading)
                    SubscriptionDisplayStatus.ERROR -> listOf(DeviceInfoItem.PlanUnavailable)
                }
                // One row is removed and the new rows are inserted at the same index. For example,
                // LargeLoading at 5 becomes plan, separator, autorenewal, separator and billing at
                // 5 to 9, and the rows after it shift down by four.
                list.removeAt(planIndex)
                list.addAll(planIndex, newItems)

                // The list is a new object, so ListAdapter diffs it against the current one.
                submitList(list)
            }
        }
    }

    /**
     * The when must stay exhaustive over DeviceInfoItem, and each value must match an
     * onCreateViewHolder branch that builds the holder class onBindViewHolder casts to. Several
     * row types share DeviceInfoListItemViewHolder but keep separate view types, so a recycled
     * holder keeps the fixed title, icon and listeners set when it was created.
     */
    override fun getItemViewType(position: Int): Int =
        when (val it = getItem(position)) {
            is DeviceInfoItem.Device -> DEVICE_INFO_VIEW_TYPE
            is DeviceInfoItem.Separator -> SEPARATOR_INFO_VIEW_TYPE
            is DeviceInfoItem.NoSubscription -> NO_LTE_SUBSCRIPTION_VIEW_TYPE
            is DeviceInfoItem.EmptySection -> REGULAR_PLACEHOLDER_VIEW_TYPE
            is DeviceInfoItem.OnlineDeviceSupport -> ONLINE_DEVICE_SUPPORT_TYPE
            is DeviceInfoItem.WiFiNetworks -> WIFI_NETWORKS_VIEW_TYPE
            is DeviceInfoItem.CompanionDevice -> COMPANION_DEVICE_TYPE
            is DeviceInfoItem.CurrentActivitySync -> TRACK_TOGGLE_VIEW_TYPE
            is DeviceInfoItem.LteDogTrackingPlan -> LTE_SUBSCRIPTION_VIEW_TYPE
            is DeviceInfoItem.LteDogTrackingPlanAutorenewal -> LTE_SUBSCRIPTION_AUTORENEWAL_VIEW_TYPE
            is DeviceInfoItem.ManageBilling -> MANAGE_BILLING_VIEW_TYPE
            is DeviceInfoItem.LargeLoading -> LOADING_PLACEHOLDER_VIEW_TYPE
            is DeviceInfoItem.TrackInEasyhunt -> TRACK_IN_EASYHUNT_VIEW_TYPE
            is DeviceInfoItem.PlanUnavailable -> PLAN_UNAVAILABLE_VIEW_TYPE
            is DeviceInfoItem.SoftwareUpdate -> SOFTWARE_UPDATE_VIEW_TYPE
            is DeviceInfoItem.PairWithAnotherCollar -> PAIR_WITH_ANOTHER_COLLAR_VIEW_TYPE
            is DeviceInfoItem.NotificationOnboarding -> NOTIFICATION_ONBOARDING_VIEW_TYPE
            is DeviceInfoItem.DeviceSettingsEntry -> DEVICE_SETTINGS_TYPE
            is DeviceInfoItem.SyncHelpLabel -> SYNC_HELP_VIEW_TYPE
        }

    /**
     * Re-reads the Device item now at the holder's position and writes its name, so the text
     * reflects the current list. A holder with no position, or with a non-Device item, is left as
     * it is.
     */
    private fun updateDeviceName(holder: RecyclerView.ViewHolder) {
        when(holder) {
            is DeviceInfoViewHolder -> {
                val position = holder.bindingAdapterPosition
                val item = if (position == RecyclerView.NO_POSITION) null else getItem(position) as? DeviceInfoItem.Device

                if (null != item) {
                    holder.nameText.text = item.deviceListItemModel.deviceName
                }
            }
        }
    }

    /**
     * Called when the sync icon animation ends. It reads the item now at the holder's position,
     * not the model captured at bind time.
     */
    private fun updateSyncState(holder: RecyclerView.ViewHolder, drawable: AnimatedVectorDrawableCompat) {
        when(holder) {
            is DeviceInfoViewHolder -> {
                val position = holder.adapterPosition
                val item = if (position == RecyclerView.NO_POSITION) null else getItem(position) as? DeviceInfoItem.Device

                if(null != item) {
                    if(item.deviceListItemModel.syncStatus == DeviceListItemModel.SyncStatus.SYNCING) {
                        // Restart the animation while the device is still syncing
                        holder.deviceInfoSyncButton.post {
                            drawable.start()
                        }
                    }
                    // The button is re-enabled only for a connected device whose status is back to
                    // AVAILABLE.
                    holder.deviceInfoSyncButton.isEnabled = item.deviceListItemModel.isConnected && item.deviceListItemModel.syncStatus == DeviceListItemModel.SyncStatus.AVAILABLE
                }
            }
        }
    }

    /**
     * Each holder gets its fixed text, icons and listeners once, here; later binds change only
     * per-item values. Listeners find their item through the holder's adapter position at click
     * time, so one holder serves whatever row it is bound to.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            DEVICE_INFO_VIEW_TYPE -> {
                val binding = DeviceInfoBinding.inflate(inflater, parent, false)
                // The listeners hold the holder, not an item; each handler looks up the Device
                // item when it runs.
                DeviceInfoViewHolder(parent.context, binding).also { holder ->
                    // Attach event listeners
                    holder.editNicknameButton.setOnClickListener { view -> onStartRename(holder, view) }
                    holder.editNicknameField.setOnEditorActionListener { view, actionId, event -> onEditorAction(holder, view, actionId, event) }
                    // The button shows the holder's animated syncIcon, which bindDeviceItem starts
                    // while a sync runs.
                    holder.deviceInfoSyncButton.setImageDrawable(holder.syncIcon)
                    holder.deviceInfoSyncButton.setOnClickListener { view -> onDeviceMenuClick(holder, view) }
                    // A long press on the sync button goes to onNameLongClick, which emits
                    // ForceFullSyncClicked.
                    holder.deviceInfoSyncButton.setOnLongClickListener { view -> onNameLongClick(holder, view) }
                }

            }
            SEPARATOR_INFO_VIEW_TYPE -> {
                val binding = ListItemSeparatorBinding.inflate(inflater, parent, false)
                BaseViewHolder.SeparatorViewHolder(binding)
            }
            NO_LTE_SUBSCRIPTION_VIEW_TYPE -> {
                val binding = DeviceInfoListLargeItemBinding.inflate(inflater, parent, false)
                // The title fills activate_subscription_templated with a fixed plan name, and the
                // button emits AddDeviceClicked through onActivateClick.
                LargeItemViewHolder(binding).also { holder ->
                    holder.title.text = applicationContext.getString(R.string.activate_subscription_templated, "LTE Dog Tracking")
                    holder.image.setImageResource(R.drawable.art_lte)
                    holder.button.setOnClickListener { view -> onActivateClick(view) }
                }
            }
            REGULAR_PLACEHOLDER_VIEW_TYPE -> {
                val binding = DeviceInfoEmptySectionBinding.inflate(inflater, parent, false)
                DeviceInfoEmptyViewHolder(binding)
            }
            ONLINE_DEVICE_SUPPORT_TYPE -> {
                val binding = DeviceInfoListItemBinding.inflate(inflater, parent, false)
                DeviceInfoListItemViewHolder(binding).also { holder ->
                    holder.image.setIcon(R.drawable.ic_live_help)
                    holder.button.setOnClickListener { view -> onOnlineSupportClick(holder, view) }
                }
            }
            WIFI_NETWORKS_VIEW_TYPE -> {
                val binding = DeviceInfoListItemBinding.inflate(inflater, parent, false)
                DeviceInfoListItemViewHolder(binding).also { holder ->
                    holder.title.setText(R.string.title_wifi_networks)
                    holder.image.setIcon(R.drawable.ic_wi_fi_networks)
                    holder.button.setOnClickListener { view -> onWifiClick(holder, view) }
                }
            }
            LTE_SUBSCRIPTION_VIEW_TYPE -> {
                val binding = DeviceInfoListItemBinding.inflate(inflater, parent, false)
                DeviceInfoListItemViewHolder(binding).also { holder ->
                    holder.image.setIcon(R.drawable.ic_tracking_icon)
                    // Tapping the plan row emits PairingStarted through onSyncHelpClick.
                    holder.button.setOnClickListener { view -> onSyncHelpClick(view) }
                }
            }
            // No click listener is set: the autorenewal row only shows the text set in
            // bindLteAutorenewal.
            LTE_SUBSCRIPTION_AUTORENEWAL_VIEW_TYPE -> {
                val binding = DeviceInfoListItemBinding.inflate(inflater, parent, false)
                DeviceInfoListItemViewHolder(binding).also { holder ->
                    holder.image.setIcon(R.drawable.ic_sync_current_activity)
                }
            }
            MANAGE_BILLING_VIEW_TYPE -> {
                val binding = DeviceInfoListItemBinding.inflate(inflater, parent, false)
                DeviceInfoListItemViewHolder(binding).also { holder ->
                    holder.title.setText(R.string.manage_billing_information)
                    holder.image.setIcon(R.drawable.ic_museum_24dp)
                    // Emits RetryClicked through onBillingClick.
                    holder.button.setOnClickListener { view -> onBillingClick(view) }
                }
            }
            LOADING_PLACEHOLDER_VIEW_TYPE -> {
                val binding = DeviceInfoListLargeLoadingBinding.inflate(inflater, parent, false)
                LoadingViewHolder(binding)
            }
            TRACK_TOGGLE_VIEW_TYPE -> {
                val binding = DeviceInfoListItemBinding.inflate(inflater, parent, false)
                DeviceInfoListItemViewHolder(binding).also { holder ->
                    holder.title.setText(R.string.label_sync_current_activity)
                    holder.image.setIcon(R.drawable.ic_sync_current_activity)
                    holder.itemSwitch.setVisibleOrElse(true)
                    // The whole row, not just the switch, is the click target; onTrackToggleClick
                    // flips the switch itself.
                    holder.binding.root.setOnClickListener { view -> onTrackToggleClick(holder, view) }
                }
            }
            PLAN_UNAVAILABLE_VIEW_TYPE -> {
                val binding = DeviceInfoListLargeItemErrorBinding.inflate(inflater, parent, false)
                LargeItemErrorViewHolder(binding).also { warning ->
                    warning.retryButton.text = resources.getString(R.string.plan_information_unavailable)
                    warning.retryButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_weather_refresh, 0)
                    // Emits StartScan through onPlanRetryClick.
                    warning.retryButton.setOnClickListener { view -> onPlanRetryClick(view) }
                }
            }
            SYNC_HELP_VIEW_TYPE -> {
                val binding = SyncSettingsHelpLabelBinding.inflate(inflater, parent, false)

                SyncSettingsHelpItemViewHolder(binding).also { item ->
                    item.text.setText(R.string.message_sync_current_activity)
                }
            }
            NOTIFICATION_ONBOARDING_VIEW_TYPE -> {
                val binding = DeviceInfoListItemBinding.inflate(inflater, parent, false)
                DeviceInfoListItemViewHolder(binding).also { holder ->
                    holder.image.setIcon(R.drawable.ic_app_settings)
                    holder.title.setText(R.string.app_settings_app_permissions_title)
                    holder.button.setOnClickListener { view -> onNotificationClick(holder, view) }
                }
            }
            SOFTWARE_UPDATE_VIEW_TYPE -> {
                val binding = DeviceInfoListItemBinding.inflate(inflater, parent, false)
                DeviceInfoListItemViewHolder(binding).also { holder ->
                    holder.title.setText(R.string.label_software_update)
                    holder.image.setIcon(R.drawable.ic_help_device_updates)
                    // Emits SyncStarted through onPermissionsClick.
                    holder.button.setOnClickListener { view -> onPermissionsClick(view) }
                }
            }
            PAIR_WITH_ANOTHER_COLLAR_VIEW_TYPE -> {
                val binding = DeviceInfoListItemBinding.inflate(inflater, parent, false)
                DeviceInfoListItemViewHolder(binding).also { holder ->
                    holder.title.setText(R.string.label_pair_with_another_collar)
                    holder.image.setIcon(R.drawable.ic_app_settings)
                    // Emits LoadDevices through onSettingsMenuClick.
                    holder.button.setOnClickListener { view -> onSettingsMenuClick(view) }
                }
            }
            COMPANION_DEVICE_TYPE -> {
                val binding = DeviceInfoListItemBinding.inflate(inflater, parent, false)
                DeviceInfoListItemViewHolder(binding).also { holder ->
                    holder.image.setIcon(R.drawable.alpha_collar)
                    holder.button.setOnClickListener { view -> onCompanionDeviceClick(holder, view) }
                }
            }
            DEVICE_SETTINGS_TYPE -> {
                val binding = DeviceInfoListItemBinding.inflate(inflater, parent, false)
                DeviceInfoListItemViewHolder(binding).also { holder ->
                    holder.title.setText(R.string.device_settings_label)
                    holder.image.setIcon(R.drawable.ic_app_settings)
                    // Emits ScanStarted through onDeviceSettingsClick.
                    holder.button.setOnClickListener { view -> onDeviceSettingsClick(view) }
                }
            }
            TRACK_IN_EASYHUNT_VIEW_TYPE -> {
                val binding = DeviceInfoListItemBinding.inflate(inflater, parent, false)
                DeviceInfoListItemViewHolder(binding).also { holder ->
                    holder.title.setText(R.string.track_in_easyhunt)
                    holder.image.setIcon(R.drawable.ic_file_upload_black_24dp)
                    holder.itemSwitch.setVisibleOrElse(true)
                    // As with the activity sync row, the whole row is the click target, and the
                    // handler manages the switch state.
                    holder.binding.root.setOnClickListener { view -> onTrackInEasyhuntClick(holder, view) }
                }
            }
            else -> {
                val binding = NoItemsPlaceholderBinding.inflate(inflater, parent, false)
                NoItemsPlaceholderViewHolder(binding)
            }
        }
    }

    /**
     * Cancelling the Picasso request for the icon keeps an earlier load from landing in a holder
     * that is rebound to another device.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        when(holder) {
            is DeviceInfoViewHolder -> {
                picasso.cancelRequest(holder.deviceInfoIcon)
            }
        }
    }

    private fun onDeviceLongClick(device: DeviceListItemModel, v: View): Boolean {
        // Returning true consumes the long press.
        events.onNext(DevicesScreenEvent.ResetBluetoothConnection(device.macAddress))
        return true
    }

    /**
     * Emits ForceFullSyncClicked for the row's current model. The long press is consumed even when
     * the holder has no position.
     */
    private fun onNameLongClick(holder: DeviceInfoViewHolder, v: View): Boolean {
        val position = holder.adapterPosition
        val item = if (position == RecyclerView.NO_POSITION) null else getItem(position) as? DeviceInfoItem.Device

        if (null != item) {
            events.onNext(DevicesScreenEvent.ForceFullSyncClicked(item.deviceListItemModel))
        }

        return true
    }

    /**
     * Switches the row into edit mode. The field is prefilled with the current name, the display
     * layout is hidden and the edit layout shown. Then focus and the cursor move to the end of the
     * text, and the soft keyboard is requested.
     */
    private fun onStartRename(holder: DeviceInfoViewHolder, v: View) {
        val item = if (holder.adapterPosition == RecyclerView.NO_POSITION) null else getItem(holder.adapterPosition) as? DeviceInfoItem.Device

        if (null != item) {
            holder.editNicknameField.setText(item.deviceListItemModel.deviceName)
            holder.displayNameLayout.setVisibleOrElse(false)
            holder.editNameLayout.setVisibleOrElse(true)

            holder.editNicknameField.requestFocus()
            holder.editNicknameField.setSelection(holder.editNicknameField.length())

            val inputMethodManager = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(holder.editNicknameField, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    /**
     * Only IME_ACTION_DONE is handled. Other actions are logged and return false, so the default
     * handling runs.
     */
    private fun onEditorAction(holder: DeviceInfoViewHolder, v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        var handled = false
        when (actionId) {
            EditorInfo.IME_ACTION_DONE -> {
                val item = if (holder.adapterPosition == RecyclerView.NO_POSITION) null else getItem(holder.adapterPosition) as? DeviceInfoItem.Device

                if (null != item) {
                    // The field stays disabled until the DeviceNameConfirmed callback runs, so the
                    // name cannot be edited while that decision is pending.
                    holder.editNicknameField.isEnabled = false

                    val newFriendlyName = holder.editNicknameField.text.toString()

                    events.onNext(
                        DevicesScreenEvent.DeviceNameConfirmed(newFriendlyName) { doSaveName ->
                            if (doSaveName) {
                                // The model is changed in place and the list is not resubmitted;
                                // updateDeviceName then reads the name from the item now at the
                                // holder's position. When doSaveName is false, the model keeps its
                                // old name.
                                item.deviceListItemModel.deviceName = newFriendlyName
                            }

                            updateDeviceName(holder)
                            holder.displayNameLayout.setVisibleOrElse(true)
                            holder.editNameLayout.setVisibleOrElse(false)

                            holder.editNicknameField.isEnabled = true
                        }
                    )
                }

                // Set even when no Device item is found, so DONE is always consumed.
                handled = true
            }

            else -> {
                Logger2.log("Unhandled editor action: $actionId")
            }
        }
        return handled
    }

    /**
     * A tap on the sync button emits SyncClicked with the row's current model; a holder without a
     * position emits nothing.
     */
    private fun onDeviceMenuClick(holder: DeviceInfoViewHolder, v: View) {
        val item= if (holder.adapterPosition == RecyclerView.NO_POSITION) null else getItem(holder.adapterPosition) as? DeviceInfoItem.Device

        if (null != item) {
            events.onNext(DevicesScreenEvent.SyncClicked(item.deviceListItemModel))
        }
    }

    /**
     * Sends the unitId string stored in the row; a holder without a position emits nothing.
     */
    private fun onOnlineSupportClick(holder: DeviceInfoListItemViewHolder, v: View) {
        val item = if (holder.adapterPosition == RecyclerView.NO_POSITION) null else getItem(holder.adapterPosition) as? DeviceInfoItem.OnlineDeviceSupport
        if (item != null) events.onNext(DevicesScreenEvent.OnlineDeviceSupport(item.unitId))
    }

    private fun onWifiClick(holder: DeviceInfoListItemViewHolder, anchor: View) {
        val item = if (holder.adapterPosition == RecyclerView.NO_POSITION) null else getItem(holder.adapterPosition) as? DeviceInfoItem.WiFiNetworks
        if (item != null) events.onNext(DevicesScreenEvent.WiFiNetworksClicked(item.deviceUnitId, item.deviceName))
    }

    private fun onTrackToggleClick(holder: DeviceInfoListItemViewHolder, v: View) {
        // Pre toggle button state
        holder.itemSwitch.isChecked = holder.itemSwitch.isChecked.not()
        // The event carries the new checked value and the stored device, which is null when the
        // state has no device or no state is set.
        events.onNext(DevicesScreenEvent.ToggleCurrentActivitySync(holder.itemSwitch.isChecked, state?.device))
    }

    /**
     * onlyPermissions true emits BackClicked; false emits SaveClicked.
     */
    private fun onNotificationClick(holder: DeviceInfoListItemViewHolder, v: View) {
        val item = if (holder.adapterPosition == RecyclerView.NO_POSITION) null else getItem(holder.adapterPosition) as? DeviceInfoItem.NotificationOnboarding
        if (item != null) {
            if (item.onlyPermissions) {
                events.onNext(DevicesScreenEvent.BackClicked)
            } else {
                events.onNext(DevicesScreenEvent.SaveClicked)
            }
        }
    }

    private fun onPermissionsClick(v: View) {
        events.onNext(DevicesScreenEvent.SyncStarted)
    }

    private fun onDeviceSettingsClick(v: View) {
        events.onNext(DevicesScreenEvent.ScanStarted)
    }

    /**
     * Disabling unchecks the switch at once and checks it again only if the callback reports
     * failure. Enabling leaves the switch unchecked until the callback reports success. For
     * example, a failed enable keeps it unchecked, and a failed disable sets it checked again.
     */
    private fun onTrackInEasyhuntClick(holder: DeviceInfoListItemViewHolder, v: View) {
        if (holder.itemSwitch.isChecked) {
            holder.itemSwitch.isChecked = false
            events.onNext(DevicesScreenEvent.DisableTrackInEasyhunt { success -> holder.itemSwitch.isChecked = !success })
        } else {
            events.onNext(DevicesScreenEvent.EnableTrackInEasyhunt { success -> holder.itemSwitch.isChecked = success })
        }
    }

    private fun onActivateClick(v: View) {
        events.onNext(DevicesScreenEvent.AddDeviceClicked)
    }

    private fun onPlanRetryClick(v: View) {
        events.onNext(DevicesScreenEvent.StartScan)
    }

    private fun onSettingsMenuClick(v: View) {
        events.onNext(DevicesScreenEvent.LoadDevices)
    }

    private fun onSyncHelpClick(v: View) {
        events.onNext(DevicesScreenEvent.PairingStarted)
    }

    private fun onBillingClick(v: View) {
        events.onNext(DevicesScreenEvent.RetryClicked)
    }

    /**
     * A non-null, non-empty companion name emits ConnectClicked, otherwise SkipClicked. The log
     * runs only when no CompanionDevice item is at the holder's position, because the let block's
     * Unit result is non-null.
     */
    private fun onCompanionDeviceClick(holder: DeviceInfoListItemViewHolder, v: View) {
        val item = if (holder.adapterPosition == RecyclerView.NO_POSITION) null else getItem(holder.adapterPosition) as? DeviceInfoItem.CompanionDevice
        item?.let {
            when {
                item.companionDeviceName.isNullOrEmpty().not() -> DevicesScreenEvent.ConnectClicked
                else -> DevicesScreenEvent.SkipClicked
            }.let(events::onNext)
        } ?: Logger2.log("Companion device item null; should not be possible")
    }

    /**
     * Load callback for the device image: success needs no action, and errors are logged when an
     * exception is given.
     */
    class PicassoCallback : Callback {
        override fun onSuccess() { }

        override fun onError(ex: Exception?) {
            if (null != ex) {
                Logger2.logException(ex)
            }
        }
    }
}
