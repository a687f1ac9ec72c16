/*
 * Turns a set of flags into an ordered list of settings rows, shows them in a RecyclerView using
 * three layouts, and reports taps to one optional listener as ClickEvent values. Data flows from
 * submitSettings into ListAdapter, which diffs the new list against the old one using
 * SettingsDiffCallback. For each row, getItemViewType picks the layout, onCreateViewHolder
 * inflates it and wires its click handler, and onBindViewHolder fills in its text. Taps go through
 * the companion functions, which read the adapter's clickListener when the tap happens. If
 * setClickListener has not been called, or was given null, taps are silently dropped.
 */
package ui.accountdetails

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.ApplicationVersionListItemBinding
import com.garmin.android.apps.explore.databinding.DeviceListItemButtonBinding
import com.garmin.android.apps.explore.databinding.ListItemSwitchMultiLineBinding
import dk.Logger
import ui.accountdetails.AppSettingsAdapter.ClickEvent.AppPermissionsClick
import ui.accountdetails.AppSettingsAdapter.ClickEvent.BetaTroubleshootingClick
import ui.accountdetails.AppSettingsAdapter.ClickEvent.CheckForUpdatesClick
import ui.accountdetails.AppSettingsAdapter.ClickEvent.DeveloperSettingsClick
import ui.accountdetails.AppSettingsAdapter.ClickEvent.FeedbackClick
import ui.accountdetails.AppSettingsAdapter.ClickEvent.NotificationsClick
import ui.accountdetails.AppSettingsAdapter.ClickEvent.SendDiagnosticDataClick
import ui.accountdetails.AppSettingsAdapter.ClickEvent.ThemeClick
import ui.accountdetails.AppSettingsAdapter.ClickEvent.ViewDownloadDataClick
import ui.accountdetails.AppSettingsAdapter.SettingsItem.AppPermissionsItem
import ui.accountdetails.AppSettingsAdapter.SettingsItem.AppThemeSetting
import ui.accountdetails.AppSettingsAdapter.SettingsItem.AppVersion
import ui.accountdetails.AppSettingsAdapter.SettingsItem.BetaTroubleshootingItem
import ui.accountdetails.AppSettingsAdapter.SettingsItem.CheckForUpdatesItem
import ui.accountdetails.AppSettingsAdapter.SettingsItem.DataStorageItem
import ui.accountdetails.AppSettingsAdapter.SettingsItem.DeveloperSettingsItem
import ui.accountdetails.AppSettingsAdapter.SettingsItem.FeedbackItem
import ui.accountdetails.AppSettingsAdapter.SettingsItem.NotificationsItem
import ui.accountdetails.AppSettingsAdapter.SettingsItem.SendDiagnosticDataItem
import ui.accountdetails.AppSettingsAdapter.SettingsItem.ViewDownloadDataItem
import ui.getAdapterPositionOrNull
import ui.devices.DeviceListItemButtonViewHolder
import ui.settings.app.AppTheme

internal class AppSettingsAdapter : ListAdapter<AppSettingsAdapter.SettingsItem, RecyclerView.ViewHolder>(SettingsDiffCallback()) {

    /**
     * The only place taps are delivered; every invoke below uses a safe call, so a null value
     * means no event is sent.
     */
    private var clickListener: ((ClickEvent) -> Unit)? = null

    companion object {
        /**
         * The holder is passed in rather than a position so that the position is resolved at tap
         * time. Recycled holders move between rows, so a position captured when the holder was
         * created could be stale.
         */
        internal fun handleButtonClick(buttonHolder: DeviceListItemButtonViewHolder, adapter: AppSettingsAdapter, view: View) {
            // If the position lookup gives null, item is null, matches none of the branches and
            // ends in the error log.
            val item = buttonHolder.getAdapterPositionOrNull()?.let { adapter.getItem(it) }
            // The settings rows are singleton objects, so == here is an identity check. Each
            // matched row sends exactly one ClickEvent.
            if (item == SendDiagnosticDataItem) adapter.clickListener?.invoke(SendDiagnosticDataClick)
            else if (item == FeedbackItem) adapter.clickListener?.invoke(FeedbackClick)
            else if(item == BetaTroubleshootingItem) adapter.clickListener?.invoke(BetaTroubleshootingClick)
            else if(item == NotificationsItem) adapter.clickListener?.invoke(NotificationsClick)
            else if(item == AppPermissionsItem) adapter.clickListener?.invoke(AppPermissionsClick)
            else if(item == ViewDownloadDataItem) adapter.clickListener?.invoke(ViewDownloadDataClick)
            else if(item == DeveloperSettingsItem) adapter.clickListener?.invoke(DeveloperSettingsClick)
            else if (item == CheckForUpdatesItem) adapter.clickListener?.invoke(CheckForUpdatesClick)
            else Logger.error("Button view type clicked but adapter has %s", item)
        }

        /**
         * The theme row has a single meaning, so no position lookup is needed and ThemeClick is
         * always sent.
         */
        internal fun handleThemeClick(adapter: AppSettingsAdapter, view: View) {
            adapter.clickListener?.invoke(ThemeClick)
        }
    }

    /**
     * Replaces any earlier listener; passing null turns off all click events.
     */
    internal fun setClickListener(listener: ((ClickEvent) -> Unit)?) {
        clickListener = listener
    }

    /**
     * Every parameter defaults to absent, so callers name only the rows they want. For example,
     * submitSettings(appVersionString = s, theme = AppTheme.DARK) yields [AppVersion(s),
     * AppThemeSetting(DARK)].
     */
    fun submitSettings(
        appVersionString: String? = null,
        sendDiagnosticData: Boolean = false,
        theme: AppTheme? = null,
        feedback: Boolean = false,
        betaTroubleshooting: Boolean = false,
        notifications: Boolean = false,
        appPermissions: Boolean = false,
        dataStorage: Boolean = false,
        viewDownloadData: Boolean = false,
        checkForUpdates: Boolean = false,
        developerSettings: Boolean = false
    ) {
        // Row order is fixed by this argument order, not by the parameter order: version, beta,
        // diagnostics, feedback, notifications, permissions, theme, developer, data storage,
        // updates, view/download. listOfNotNull drops the rows that are switched off.
        val list = listOfNotNull(
            appVersionString?.let { AppVersion(it) },
            if (betaTroubleshooting) BetaTroubleshootingItem else null,
            if (sendDiagnosticData) SendDiagnosticDataItem else null,
            if (feedback) FeedbackItem else null,
            if (notifications) NotificationsItem else null,
            if (appPermissions) AppPermissionsItem else null,
            theme?.let { AppThemeSetting(it) },
            if (developerSettings) DeveloperSettingsItem else null,
            if (dataStorage) DataStorageItem else null,
            if (checkForUpdates) CheckForUpdatesItem else null,
            if (viewDownloadData) ViewDownloadDataItem else null,
        )

        // ListAdapter diffs this list against the current one and dispatches only the changes.
        submitList(list)
    }

    /**
     * The viewType values must match those returned by getItemViewType. Any other number throws
     * IllegalStateException through error().
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> VersionViewHolder(ApplicationVersionListItemBinding.inflate(inflater, parent, false))
            // One shared button layout serves every plain navigation row; its title is set later
            // in onBindViewHolder.
            1 -> DeviceListItemButtonViewHolder(DeviceListItemButtonBinding.inflate(inflater, parent, false)).apply {
                button.setOnClickListener { view -> handleButtonClick(this, this@AppSettingsAdapter, view) }
            }
            // Only the theme row uses type 2, so its fixed label and hidden switch are set once
            // here instead of on every bind.
            2 -> ToggleViewHolder(ListItemSwitchMultiLineBinding.inflate(inflater, parent, false)).apply {
                itemSwitch.isVisible = false
                primaryText.setText(R.string.label_app_theme)
                // The whole row is the tap target because the switch is hidden.
                binding.root.setOnClickListener { view ->
                    handleThemeClick(this@AppSettingsAdapter, view)
                }
            }

            else -> error("Invalid view type $viewType")
        }
    }

    /**
     * Delegates with an empty payload list, so full binds and partial binds take the same path.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        onBindViewHolder(holder, position, mutableListOf())
    }

    /**
     * Payloads are not read; every bind rewrites the row's text from the item.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        val item = getItem(position)
        if (item is AppVersion) {
            // Safe casts mean a holder of the wrong kind is skipped rather than crashing.
            val description = (holder as? VersionViewHolder)?.versionValue
            description?.text = item.appVersionString
        } else if (item == SendDiagnosticDataItem) {
            (holder as? DeviceListItemButtonViewHolder)?.title?.setText(R.string.title_send_diagnostic_data)
        } else if (item == FeedbackItem) {
            (holder as? DeviceListItemButtonViewHolder)?.title?.setText(R.string.label_give_us_feedback)
        } else if (item == BetaTroubleshootingItem) {
            (holder as? DeviceListItemButtonViewHolder)?.title?.setText(R.string.label_beta_troubleshooting)
        } else if(item == NotificationsItem) {
            (holder as? DeviceListItemButtonViewHolder)?.title?.setText(R.string.app_settings_notification_title)
        } else if(item == AppPermissionsItem) {
            (holder as? DeviceListItemButtonViewHolder)?.title?.setText(R.string.app_settings_app_permissions_title)
        } else if(item == CheckForUpdatesItem) {
            (holder as? DeviceListItemButtonViewHolder)?.title?.setText(R.string.buton_title_check_for_updates)
        } else if (item is AppThemeSetting) {
            (holder as ToggleViewHolder).secondaryText.setText(
                when (item.appTheme) {
                    // The when has no else branch, so it must cover every AppTheme value to
                    // compile. A new theme value forces a matching label here.
                    AppTheme.LIGHT -> R.string.label_app_theme_light
                    AppTheme.DARK -> R.string.label_app_theme_dark
                    AppTheme.FOLLOW_SYSTEM -> R.string.label_app_theme_follow_system
                    AppTheme.AUTO_BATTERY -> R.string.label_app_theme_auto_battery
                }
            )
        } else if(item == DataStorageItem) {
            (holder as? DeviceListItemButtonViewHolder)?.title?.setText(R.string.data_storage_label)
        } else if(item == ViewDownloadDataItem){
            (holder as? DeviceListItemButtonViewHolder)?.title?.setText(R.string.view_and_download_data_label)
        } else if(item == DeveloperSettingsItem){
            (holder as? DeviceListItemButtonViewHolder)?.title?.setText(R.string.label_developer_settings)
        }
    }

    /**
     * The when over the sealed SettingsItem has no else branch, so adding a subclass fails to
     * compile until it is given a type here. For example, AppVersion gives 0 and AppThemeSetting
     * gives 2. The hard cast to ToggleViewHolder in onBindViewHolder relies on this mapping.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = getItem(position)) {
            is AppVersion -> 0
            SendDiagnosticDataItem, FeedbackItem, BetaTroubleshootingItem, NotificationsItem, AppPermissionsItem -> 1
            is AppThemeSetting -> 2
            DataStorageItem, ViewDownloadDataItem, DeveloperSettingsItem, CheckForUpdatesItem -> 1
        }
    }

    /**
     * Singleton objects stand for fixed rows. The data classes carry a value, so two of them are
     * equal only when their values match.
     */
    internal sealed class SettingsItem {
        data class AppVersion(val appVersionString: String) : SettingsItem()
        object SendDiagnosticDataItem : SettingsItem()
        data class AppThemeSetting(val appTheme: AppTheme) : SettingsItem()
        object FeedbackItem : SettingsItem()
        object BetaTroubleshootingItem : SettingsItem()
        object NotificationsItem : SettingsItem()
        object AppPermissionsItem : SettingsItem()
        object DataStorageItem : SettingsItem()
        object CheckForUpdatesItem : SettingsItem()
        object ViewDownloadDataItem : SettingsItem()
        object DeveloperSettingsItem : SettingsItem()
    }

    /**
     * Caches the text view that onBindViewHolder writes the version string into.
     */
    internal class VersionViewHolder(binding: ApplicationVersionListItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val versionValue: TextView = binding.versionValue
    }

    /**
     * binding is kept public so onCreateViewHolder can attach the click listener to its root.
     */
    internal class ToggleViewHolder(val binding: ListItemSwitchMultiLineBinding) : RecyclerView.ViewHolder(binding.root) {
        val primaryText: TextView = binding.primaryText
        val secondaryText: TextView = binding.secondaryText
        val itemSwitch: SwitchCompat = binding.itemSwitch
    }

    internal class SettingsDiffCallback : DiffUtil.ItemCallback<SettingsItem>() {
        /**
         * Any two AppThemeSetting or AppVersion items count as the same row. Changing the theme
         * from LIGHT to DARK is therefore treated as a content change and the row is rebound in
         * place, not removed and reinserted. For singleton objects, the explicit branches give the
         * same result as ==.
         */
        override fun areItemsTheSame(oldItem: SettingsItem, newItem: SettingsItem): Boolean = when {
            oldItem is AppThemeSetting && newItem is AppThemeSetting -> true
            oldItem is AppVersion && newItem is AppVersion -> true
            oldItem is SendDiagnosticDataItem && newItem is SendDiagnosticDataItem -> true
            oldItem is CheckForUpdatesItem && newItem is CheckForUpdatesItem -> true
            else -> oldItem == newItem
        }

        /**
         * Data class equality compares the theme or version string; for singletons it is identity,
         * so unchanged rows are not rebound.
         */
        override fun areContentsTheSame(oldItem: SettingsItem, newItem: SettingsItem): Boolean = oldItem == newItem
    }

    /**
     * Sent to the listener, one per tappable row. Each value is a singleton, so receivers can
     * compare events with ==.
     */
    internal sealed class ClickEvent {
        object SendDiagnosticDataClick : ClickEvent()
        object ThemeClick : ClickEvent()
        object FeedbackClick : ClickEvent()
        object BetaTroubleshootingClick : ClickEvent()
        object NotificationsClick : ClickEvent()
        object AppPermissionsClick : ClickEvent()
        object ViewDownloadDataClick : ClickEvent()
        object DeveloperSettingsClick : ClickEvent()
        object CheckForUpdatesClick : ClickEvent()
    }
}
