/*
 * Turns a device's release notes and capability flags into a flat list of header, note, option,
 * divider and button rows for a RecyclerView, which ListAdapter diffs on each submission.
 * submitUpdates builds the list. getItemViewType maps each row kind to an integer,
 * onCreateViewHolder turns that integer into a holder, and onBindViewHolder casts the holder back,
 * so these three mappings must stay in step. Release notes render as one spannable text grouped by
 * part number and product name. A tap on the Wi-Fi setup button is published through
 * wifiSetupEvents, wrapped in a SingleUseValue carrying the row's unit id and device name.
 */
package ui.devices.softwareupdates

import android.content.Context
import android.content.res.Resources
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.bold
import androidx.core.text.inSpans
import androidx.core.text.italic
import androidx.core.text.scale
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.HelpListItemBinding
import com.garmin.android.apps.explore.databinding.ListItemButtonWithImageBinding
import com.garmin.android.apps.explore.databinding.ListItemTextMultiLineBinding
import com.garmin.android.apps.explore.databinding.NoItemsPlaceholderBinding
import app.device.SoftwareUpdateReleaseNote
import app.device.UnitId
import ui.getAdapterPositionOrNull
import ui.devices.ListItemButtonWithImageViewHolder
import ui.devices.NoItemsPlaceholderViewHolder
import ui.devices.softwareupdates.SoftwareUpdatesAdapter.SoftwareUpdateItem
import ui.devices.softwareupdates.SoftwareUpdatesAdapter.SoftwareUpdateItem.DetailsHeader
import ui.devices.softwareupdates.SoftwareUpdatesAdapter.SoftwareUpdateItem.Divider
import ui.devices.softwareupdates.SoftwareUpdatesAdapter.SoftwareUpdateItem.DownloadAndInstallHeader
import ui.devices.softwareupdates.SoftwareUpdatesAdapter.SoftwareUpdateItem.DownloadAndInstallOption
import ui.devices.softwareupdates.SoftwareUpdatesAdapter.SoftwareUpdateItem.SetupWifiAndInstallUpdate
import ui.devices.softwareupdates.SoftwareUpdatesAdapter.SoftwareUpdateItem.SoftwareUpdateReleaseNotes
import ui.devices.softwareupdates.SoftwareUpdatesAdapter.SoftwareUpdateItemCallback
import ui.help.HelpViewHolder
import ui.setVisibleOrElse
import util.SingleUseValue
import java.util.Locale

class SoftwareUpdatesAdapter(private val resources: Resources) :
    ListAdapter<SoftwareUpdateItem, RecyclerView.ViewHolder>(SoftwareUpdateItemCallback()) {

    /**
     * Only onWifiSetupClick writes this; outside code observes it through the read-only
     * wifiSetupEvents.
     */
    private val mutableWifiSetupEvents = MutableLiveData<SingleUseValue<WifiSetupClicked>>()
    val wifiSetupEvents: LiveData<SingleUseValue<WifiSetupClicked>>
        get() = mutableWifiSetupEvents

    /**
     * Both headers share type 0 because they use the same placeholder layout. Divider uses that
     * layout too but keeps its own type 4. The when is exhaustive over the sealed class, so a new
     * item kind will not compile until it gets a type here.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is DownloadAndInstallHeader,
            is DetailsHeader -> 0
            is SoftwareUpdateReleaseNotes -> 1
            is DownloadAndInstallOption -> 2
            is SetupWifiAndInstallUpdate -> 3
            is Divider -> 4
        }
    }

    /**
     * Each branch casts the holder to the class onCreateViewHolder built for that item's type, so
     * if the two mappings disagree, a ClassCastException is thrown here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is DownloadAndInstallHeader -> {
                (holder as NoItemsPlaceholderViewHolder).placeholderText.text =
                    holder.itemView.context.getString(R.string.section_title_download_and_install)
                        .uppercase(Locale.getDefault())
            }
            is DetailsHeader -> {
                (holder as NoItemsPlaceholderViewHolder).placeholderText.text =
                    holder.itemView.context.getString(R.string.label_software_updates_details)
                        .uppercase(Locale.getDefault())
            }
            is SoftwareUpdateReleaseNotes -> {
                with(holder as TextViewHolder) {
                    // An empty note list shows the fixed up-to-date string instead of an empty
                    // spannable.
                    if (item.releaseNotes.isEmpty()) {
                        textView.setText(R.string.message_device_up_to_date)
                    } else {
                        textView.setText(
                            buildReleaseNotes(item.releaseNotes, holder.itemView.context),
                            TextView.BufferType.SPANNABLE
                        )
                    }
                }
            }
            is DownloadAndInstallOption -> {
                (holder as HelpViewHolder.ListItemViewHolder).apply {
                    val context = holder.itemView.context
                    with(item.softwareUpdateMethod) {
                        icon.setImageResource(iconRes)
                        // The title holds the option's ordinal, for example 2 for the first
                        // capability-based method, and the method's own titleRes goes into the
                        // subtitle, which is made visible first.
                        title.text = context.getString(R.string.title_download_option_number, item.number)
                        subtitle.setVisibleOrElse(true)
                        subtitle.text = context.getString(titleRes)
                        text.text = description
                    }
                }
            }
            is SetupWifiAndInstallUpdate -> {
                (holder as ListItemButtonWithImageViewHolder).apply {
                    button.setText(R.string.button_title_setup_wifi_install_updates)
                }
            }
            is Divider -> Unit
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> {
                NoItemsPlaceholderViewHolder(NoItemsPlaceholderBinding.inflate(inflater, parent, false))
            }
            1 -> {
                TextViewHolder(ListItemTextMultiLineBinding.inflate(inflater, parent, false))
            }
            2 -> {
                HelpViewHolder.ListItemViewHolder(HelpListItemBinding.inflate(inflater, parent, false))
            }
            3 -> {
                // The listener is attached once, when the holder is created. It looks up the
                // current item only at click time, because a recycled holder can later be bound to
                // other positions.
                ListItemButtonWithImageViewHolder(ListItemButtonWithImageBinding.inflate(inflater, parent, false)).apply {
                    button.setOnClickListener { view -> onWifiSetupClick(this, view) }
                }
            }
            // Divider inflates the headers' layout, but onBindViewHolder leaves it unbound, so it
            // keeps the text it was inflated with.
            4 -> {
                NoItemsPlaceholderViewHolder(NoItemsPlaceholderBinding.inflate(inflater, parent, false))
            }
            else -> error("Invalid View Type")
        }
    }

    private fun onWifiSetupClick(
        viewHolder: ListItemButtonWithImageViewHolder,
        view: View
    ) {
        // If no adapter position is returned, or the item at that position is no longer a Wi-Fi
        // row after a list change, the click is dropped without an event.
        viewHolder.getAdapterPositionOrNull()?.let { position ->
            (getItem(position) as? SetupWifiAndInstallUpdate)?.let { item ->
                mutableWifiSetupEvents.value =
                    SingleUseValue(WifiSetupClicked(item.deviceUnitId, item.deviceName))
            }
        }
    }

    // Orders release notes by primary software, descending.
    private class ReleaseNoteComparator : Comparator<SoftwareUpdateReleaseNote> {
        override fun compare(note1: SoftwareUpdateReleaseNote, note2: SoftwareUpdateReleaseNote): Int {
            // The arguments are swapped so that true sorts before false.
            return compareValues(note2.isPrimarySoftware, note1.isPrimarySoftware)
        }
    }

    class TextViewHolder(binding: ListItemTextMultiLineBinding) : RecyclerView.ViewHolder(binding.root) {
        val textView = binding.text
    }

    fun buildReleaseNotes(
        releaseNotes: List<SoftwareUpdateReleaseNote>,
        context: Context
    ): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        // Sorting must come before grouping, because groupBy keeps first-seen key order and
        // sortedWith is stable. For example, [A secondary, B primary, A primary] sorts to B
        // primary, A primary, A secondary and groups as B:[primary], A:[primary, secondary].
        val sortedList = releaseNotes.sortedWith(ReleaseNoteComparator())
        val notesPerDevice =
            sortedList.groupBy { note -> note.partNumber to note.productName }

        notesPerDevice.forEach { entry ->
            builder.bold {
                // Only the product name is printed, so two part numbers that share a product name
                // give two headings with the same text.
                appendLine(entry.key.second)
            }
            entry.value.forEach { note ->
                builder.italic {
                    appendLine(context.getString(R.string.label_firmware_version, note.noteVersion))
                }
                // A half-scale empty line leaves a small gap between the version line and its
                // bullets.
                builder.scale(0.5f) {
                    appendLine()
                }
                // The body is split on the platform line separator, blank lines are dropped, and
                // each remaining line gets its own bullet span; a body using another separator
                // stays a single bullet.
                note.note.split(System.lineSeparator())
                    .filter { it.isNotEmpty() }
                    .forEach { line ->
                        builder.inSpans(CircleBulletSpan(5, 10)) {
                            appendLine(line)
                        }
                    }
                // A blank line after each note separates consecutive versions.
                builder.appendLine()
            }
        }
        return builder
    }

    /**
     * Rebuilds the whole list on every call. The order is: details header, notes, download header,
     * ExpressMethod always as option 1, then the Connect, Alpha and Wi-Fi methods in that order,
     * numbered from 2 and skipping unsupported ones. For example, a device with only
     * supportsWifiSetup gets Express as 1 and Wi-Fi as 2.
     */
    fun submitUpdates(releaseNotes: List<SoftwareUpdateReleaseNote>, device: DeviceInfo) {
        val deviceSoftwareInfoVersions = listOf(
            DetailsHeader,
            SoftwareUpdateReleaseNotes(releaseNotes, device.unitId)
        )

        val connectUpdateMethod =
            if (device.isCompatibleWithGarminConnect) SoftwareUpdateMethod.ConnectMethod(resources.getString(R.string.connect_update_body)) else null
        val alphaUpdateMethod =
            if (device.firmwareUpdateTransferSupported) SoftwareUpdateMethod.AlphaMethod(resources.getString(R.string.label_update_via_garmin_alpha_description, device.name)) else null
        val wifiUpdateMethod =
            if (device.supportsWifiSetup) SoftwareUpdateMethod.WifiMethod(resources.getString(R.string.wifi_update_body)) else null
        val updateMethods = listOfNotNull(connectUpdateMethod, alphaUpdateMethod, wifiUpdateMethod)
        val expressUpdateMethod =
            SoftwareUpdateMethod.ExpressMethod(resources.getString(R.string.express_update_body))
        // withIndex starts at 0, so adding 2 keeps the numbering contiguous after Express.
        val downloadOptions = listOfNotNull(
            DownloadAndInstallHeader,
            DownloadAndInstallOption(expressUpdateMethod, 1)
        ) + updateMethods.withIndex().map { (index, updateMethod) ->
            DownloadAndInstallOption(updateMethod, index + 2)
        }

        // The button block is wrapped in dividers and appears under the same flag that adds the
        // Wi-Fi option.
        val setupWiFiOptions =
            if (device.supportsWifiSetup) listOf(
                Divider,
                SetupWifiAndInstallUpdate(device.unitId, device.name),
                Divider
            ) else emptyList()

        submitList(
            deviceSoftwareInfoVersions + downloadOptions + setupWiFiOptions
        )
    }

    class SoftwareUpdateItemCallback : DiffUtil.ItemCallback<SoftwareUpdateItem>() {
        /**
         * Singleton rows, the notes row and the Wi-Fi button row match by kind alone, so they
         * update in place. Options match only when their methods are equal, which means the same
         * instance. Since submitUpdates creates fresh methods on every call, option rows from two
         * calls never match and are replaced.
         */
        override fun areItemsTheSame(a: SoftwareUpdateItem, b: SoftwareUpdateItem): Boolean =
            a is DetailsHeader && b is DetailsHeader ||
                    a is SoftwareUpdateReleaseNotes && b is SoftwareUpdateReleaseNotes ||
                    a is DownloadAndInstallHeader && b is DownloadAndInstallHeader ||
                    a is SetupWifiAndInstallUpdate && b is SetupWifiAndInstallUpdate ||
                    a is DownloadAndInstallOption && b is DownloadAndInstallOption && a.softwareUpdateMethod == b.softwareUpdateMethod ||
                    a is Divider && b is Divider ||
                    a == b

        /**
         * For the object rows this compares the single shared instance, so it is always true; for
         * data classes, any changed field triggers a rebind.
         */
        override fun areContentsTheSame(a: SoftwareUpdateItem, b: SoftwareUpdateItem): Boolean = a == b
    }

    sealed class SoftwareUpdateItem {
        object DetailsHeader : SoftwareUpdateItem()
        /**
         * unitId takes part in equality, so the same notes for another device count as changed
         * content.
         */
        data class SoftwareUpdateReleaseNotes(
            val releaseNotes: List<SoftwareUpdateReleaseNote>,
            val unitId: UnitId
        ) : SoftwareUpdateItem()
        object DownloadAndInstallHeader : SoftwareUpdateItem()
        /**
         * number takes part in equality, so renumbering an option alters its contents.
         */
        data class DownloadAndInstallOption(val softwareUpdateMethod: SoftwareUpdateMethod, val number: Int) : SoftwareUpdateItem()
        data class SetupWifiAndInstallUpdate(val deviceUnitId: UnitId, val deviceName: String) : SoftwareUpdateItem()
        object Divider : SoftwareUpdateItem()
    }

    /**
     * Copied from the tapped SetupWifiAndInstallUpdate row when the event is emitted.
     */
    data class WifiSetupClicked(val unitId: UnitId, val deviceName: String)
}
