/*
 * Drives a RecyclerView list of developer and debug settings. updateItems turns a set of flags and
 * values into an ordered list of MapSettingsItem rows, and ListAdapter diffs that list against the
 * one on screen through MapSettingsDiffCallback. Each row type maps to a view type.
 * onCreateViewHolder inflates the matching binding and wires its controls to send
 * MapSettingsAction events through the single listener, and onBindViewHolder writes labels and
 * state. Changes reach the bind as integer bit masks produced by diffMask, with -1 standing for a
 * full bind. While listener is null, every user action is dropped.
 */
package ui.accountdetails

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter

import androidx.annotation.StringRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.AcountRefreshMapLocationBinding
import com.garmin.android.apps.explore.databinding.DeviceListItemButtonBinding
import com.garmin.android.apps.explore.databinding.ListItemHeaderBinding
import com.garmin.android.apps.explore.databinding.ListItemSwitchBinding
import com.garmin.android.apps.explore.databinding.ListItemTextWithSpinnerBinding
import com.garmin.android.apps.explore.databinding.SizeInputSettingItemBinding
import com.garmin.android.apps.explore.databinding.WebSyncSerializationBinding
import com.garmin.explore.sync.WebSyncSerializationFormat
import com.garmin.mapengine.ImportMapsConfiguration

import ui.accountdetails.DeveloperSettingsAdapter.MapSettingsItem.*
import ui.devices.DeviceListItemButtonViewHolder
import ui.getAdapterPositionOrNull

/**
 * Holds no settings state of its own: the current list lives in ListAdapter, and every row reads
 * its data back through getItem(position) at bind or click time. Callers change the screen only by
 * calling updateItems again with fresh values.
 */
class DeveloperSettingsAdapter : ListAdapter<DeveloperSettingsAdapter.MapSettingsItem, RecyclerView.ViewHolder>(DeveloperSettingsAdapter.MapSettingsDiffCallback()) {

    /**
     * Single receiver for every user action from every row. Each invocation uses ?.invoke, so a
     * null listener makes taps, toggles and edits do nothing; assigning a new listener affects
     * holders that already exist, because they read this field when the event fires.
     */
    var listener: ((MapSettingsAction) -> Unit)? = null

    /**
     * Picks a layout family per item class, and several classes share one family. For example, all
     * one-shot action rows return VIEW_TYPE_BUTTON_ITEM and so reuse one holder class. The when is
     * exhaustive over the sealed class, so adding a MapSettingsItem subclass will not compile
     * until it is placed here, and its view type must also have a branch in onCreateViewHolder or
     * creation throws.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is AutoMapDownloadMaxSize -> VIEW_TYPE_SIZE_INPUT_ITEM
            // Objects are matched by equality and data-class rows with `is`. Everything in this
            // branch becomes a plain button row whose action is chosen at click time from the
            // item, not from the view type.
            CrashMeCppItem,
            CrashMeJavaItem,
            DeleteImportedMapsItem,
            GiveFeedbackDevOptionsItem,
            ImportMapItem,
            GenerateHuntDataItem,
            ClearHuntLinesItem,
            DeleteAllCollectionsItem,
            GenerateCollectionWithRulesItem,
            ApplyCollectionRulesItem,
            ResetHistoricalSyncItem,
            SetHistoricalSyncSuccessfulItem,
            SetUnresolvedThreadItem,
            ResolveThreadNotificationItem,
            is TrackedDevicesItem -> VIEW_TYPE_BUTTON_ITEM
            is IncludeHuntMapDataItem -> VIEW_TYPE_INCLUDE_HUNT_MAP_DATA
            is MapLocationRefreshPeriod -> VIEW_TYPE_MAP_LOCATION_REFRESH
            is NotEnoughSpaceThresholdSize -> VIEW_TYPE_SIZE_INPUT_ITEM
            is OverrideDefaultMapsDirectoryItem -> VIEW_TYPE_OVERRIDE_DEFAULT_MAPS_DIRECTORY
            is OverrideDeletesExpirationTime -> VIEW_TYPE_OVERRIDE_DELETES_TIME
            is ReduceSyncChatter -> VIEW_TYPE_REDUCE_SYNC_CHATTER
            is SyncHistoricalActivitiesItem -> VIEW_TYPE_SYNC_HISTORICAL_ACTIVITIES
            is Header -> VIEW_TYPE_HEADER_ITEM
            is AllowInAppPairingForHandheldsItem -> VIEW_TYPE_ALLOW_APP_PAIRING
            is WebSyncSerializationFormatItem -> VIEW_TYPE_WEB_SYNC_SERIALIZATION_FORMAT
            is MapDownloadEndpointOverride -> VIEW_TYPE_MAP_DOWNLOAD_ENDPOINT
            is SavedTabItem -> VIEW_TYPE_SAVED_TAB
            // A second group of button rows, listed apart from the first, that also resolves to
            // VIEW_TYPE_BUTTON_ITEM.
            StartMapSnapshotTestItem,
            AndroidVitalsTesterItem,
            is DeleteMapSnapshotDataItem -> VIEW_TYPE_BUTTON_ITEM
        }
    }

    /**
     * Runs once per new holder, not once per row, so listeners set here must not capture a
     * particular item. Button and size-input handlers look up the current item from the holder's
     * position when they fire. Switch, spinner and radio handlers send an action whose type is
     * fixed by the view type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // One inflater from the parent's context is shared by all branches. Each binding inflates
        // with attachToParent false, because RecyclerView attaches the item view itself.
        val from = LayoutInflater.from(parent.context)
        return when (viewType) {
            // One holder class serves every button-style item, so the same holder can show Import
            // Map now and Crash Me Java after recycling.
            VIEW_TYPE_BUTTON_ITEM -> DeviceListItemButtonViewHolder(DeviceListItemButtonBinding.inflate(from, parent, false))
                .apply {
                    // The click target is resolved at click time. A recycled holder then fires the
                    // action for the row it currently shows, not the row it was first created for.
                    button.setOnClickListener {
                        // A null position gives a null item, which falls into the final branch and
                        // does nothing.
                        val item = getAdapterPositionOrNull()?.let { position -> getItem(position) }
                        // Maps each button item to its action one to one. The non-button classes
                        // are listed only to keep the when exhaustive over the sealed class plus
                        // null; they never reach here through a button because getItemViewType
                        // routes them to other holders.
                        when (item) {
                            ImportMapItem -> listener?.invoke(MapSettingsAction.ImportMapClick)
                            DeleteImportedMapsItem -> listener?.invoke(MapSettingsAction.DeleteImportedMapsClick)
                            GiveFeedbackDevOptionsItem -> listener?.invoke(MapSettingsAction.GiveFeedbackDevOptionsClick)
                            CrashMeJavaItem -> listener?.invoke(MapSettingsAction.CrashMeJavaClick)
                            CrashMeCppItem -> listener?.invoke(MapSettingsAction.CrashMeCppClick)
                            SetUnresolvedThreadItem -> listener?.invoke(MapSettingsAction.SetUnresolvedThreadClick)
                            ResolveThreadNotificationItem -> listener?.invoke(MapSettingsAction.ResolveThreadNotificationClick)
                            GenerateHuntDataItem -> listener?.invoke(MapSettingsAction.GenerateHuntDataClick)
                            ClearHuntLinesItem -> listener?.invoke(MapSettingsAction.ClearHuntLinesClick)
                            DeleteAllCollectionsItem -> listener?.invoke(MapSettingsAction.DeleteAllCollectionsClick)
                            ApplyCollectionRulesItem -> listener?.invoke(MapSettingsAction.ApplyCollectionRulesClick)
                            GenerateCollectionWithRulesItem -> listener?.invoke(MapSettingsAction.GenerateCollectionWithRulesClick)
                            ResetHistoricalSyncItem -> listener?.invoke(MapSettingsAction.ResetHistoricalSyncClick)
                            SetHistoricalSyncSuccessfulItem -> listener?.invoke(MapSettingsAction.SetHistoricalSyncSuccessfulClick)
                            StartMapSnapshotTestItem -> listener?.invoke(MapSettingsAction.StartMapSnapshotTestClick)
                            AndroidVitalsTesterItem -> listener?.invoke(MapSettingsAction.AndroidVitalsTesterClick)
                            DeleteMapSnapshotDataItem -> listener?.invoke(MapSettingsAction.DeleteMapSnapshotDataClick)
                            is AllowInAppPairingForHandheldsItem,
                            is AutoMapDownloadMaxSize,
                            is Header,
                            is IncludeHuntMapDataItem,
                            is MapDownloadEndpointOverride,
                            is MapLocationRefreshPeriod,
                            is NotEnoughSpaceThresholdSize,
                            is OverrideDefaultMapsDirectoryItem,
                            is OverrideDeletesExpirationTime,
                            is ReduceSyncChatter,
                            is SavedTabItem,
                            is SyncHistoricalActivitiesItem -> Unit
                            // Tracked devices is the only button row whose class is matched here
                            // by identity while getItemViewType and areItemsTheSame use `is`; for
                            // an object both mean the same instance.
                            TrackedDevicesItem -> listener?.invoke(MapSettingsAction.TrackedDevicesClick)
                            is WebSyncSerializationFormatItem, null -> Unit
                        }
                    }
                }
            // This switch row sends only a click event without the new checked state, so the
            // receiver must work out the new value itself, for example by flipping its stored
            // setting.
            VIEW_TYPE_OVERRIDE_DEFAULT_MAPS_DIRECTORY -> SwitchViewHolder(ListItemSwitchBinding.inflate(from, parent, false))
                .apply {
                    listItemSwitch.setOnClickListener { listener?.invoke(MapSettingsAction.OverrideDefaultMapsDirectoryClick) }
                }
            // Shared by the two numeric rows, AutoMapDownloadMaxSize and
            // NotEnoughSpaceThresholdSize. The holder does not know which one it is until the
            // editor action fires and the item at its position is checked.
            VIEW_TYPE_SIZE_INPUT_ITEM -> SizeInputViewHolder(SizeInputSettingItemBinding.inflate(from, parent, false))
                .apply {
                    // Reacts only to the Done key. Focus loss or typing alone sends nothing, so an
                    // edited value that is never confirmed with Done is not reported.
                    sizeInput.setOnEditorActionListener { view, actionId, _ ->
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            // Non-numeric or out-of-range text is dropped silently: "500" yields
                            // 500, while "abc", an empty field or "99999999999" give null from
                            // toIntOrNull and no action.
                            view?.text.toString().toIntOrNull()?.let { size ->
                                if (adapterPosition != RecyclerView.NO_POSITION && getItem(adapterPosition) is AutoMapDownloadMaxSize) {
                                    listener?.invoke(MapSettingsAction.AutoMapDownloadMaxSizeChanged(size))
                                }
                                // Checked separately from the branch above; since one position
                                // holds one item type, at most one of the two actions fires per
                                // Done press.
                                if (adapterPosition != RecyclerView.NO_POSITION && getItem(adapterPosition) is NotEnoughSpaceThresholdSize) {
                                    listener?.invoke(MapSettingsAction.NotEnoughSpaceThresholdSizeChanged(size))
                                }
                            }
                        }
                        // Returning false tells the framework the action was not consumed, so the
                        // default Done handling still runs after the value is reported.
                        false
                    }
                }
            // Unlike the click-based switches, this one passes the new checked state directly in
            // the action.
            VIEW_TYPE_INCLUDE_HUNT_MAP_DATA -> SwitchViewHolder(ListItemSwitchBinding.inflate(from, parent, false))
                .apply {
                    listItemSwitch.setOnCheckedChangeListener { _, isChecked ->
                        listener?.invoke(MapSettingsAction.IncludeHuntMapData(isChecked))
                    }
                }
            // The two buttons send the same action class with opposite flags: true means the
            // twenty-four-hour period and false means five minutes. Which button shows as checked
            // is set later in bind from MapLocationRefreshPeriod.
            VIEW_TYPE_MAP_LOCATION_REFRESH -> MapLocationRefreshViewHolder(AcountRefreshMapLocationBinding.inflate(from, parent, false))
                 .apply {
                     twentyFourHoursButton.setOnClickListener { listener?.invoke(MapSettingsAction.MapLocationRefreshPeriodClick(true)) }
                     fiveMinutesButton.setOnClickListener { listener?.invoke(MapSettingsAction.MapLocationRefreshPeriodClick(false)) }
                 }
            // The title is set here at creation and again in a full bind, so a recycled holder
            // keeps the right text in both cases.
            VIEW_TYPE_OVERRIDE_DELETES_TIME -> SwitchViewHolder(ListItemSwitchBinding.inflate(from, parent, false))
                .apply {
                    listItemSwitch.setText(R.string.override_deletes_expiration_time_title)
                    listItemSwitch.setOnCheckedChangeListener { _, isChecked ->
                        listener?.invoke(MapSettingsAction.OverrideDeletesExpirationTime(isChecked))
                    }
                }
            // Click-only like the maps-directory switch: the action carries no state, and the
            // receiver decides the new value.
            VIEW_TYPE_SYNC_HISTORICAL_ACTIVITIES -> SwitchViewHolder(ListItemSwitchBinding.inflate(from, parent, false))
                .apply {
                    listItemSwitch.setOnClickListener { listener?.invoke(MapSettingsAction.SyncHistoricalActivitiesClick) }
                }
            VIEW_TYPE_REDUCE_SYNC_CHATTER -> SwitchViewHolder(ListItemSwitchBinding.inflate(from, parent, false))
                .apply {
                    listItemSwitch.setOnCheckedChangeListener { _, isChecked ->
                        listener?.invoke(MapSettingsAction.ReduceSyncChatter(isChecked))
                    }
                }
            // Headers are display-only: no listener is attached, and the title comes from the
            // bound item.
            VIEW_TYPE_HEADER_ITEM -> HeaderViewHolder(ListItemHeaderBinding.inflate(from, parent, false))
            // Click-only switch; AppPairingForHandheldsClick carries no checked state.
            VIEW_TYPE_ALLOW_APP_PAIRING -> SwitchViewHolder(ListItemSwitchBinding.inflate(from, parent, false))
                .apply {
                    listItemSwitch.setOnClickListener { listener?.invoke(MapSettingsAction.AppPairingForHandheldsClick) }
                }
            // Each option sends its own fixed format when clicked, regardless of what is bound.
            // The bind only marks the current format as checked.
            VIEW_TYPE_WEB_SYNC_SERIALIZATION_FORMAT -> WebSyncSerializationViewHolder(WebSyncSerializationBinding.inflate(from, parent, false))
                .apply {
                    // Fires on every click, including a click on the option already selected, so
                    // the receiver may get the same format again.
                    json.setOnClickListener {
                        listener?.invoke(MapSettingsAction.WebSyncSerializationFormatClicked(WebSyncSerializationFormat.Json))
                    }
                    protobuf.setOnClickListener {
                        listener?.invoke(MapSettingsAction.WebSyncSerializationFormatClicked(WebSyncSerializationFormat.Protobuf))
                    }
                }
            // The spinner gets its adapter once per holder. Bind only moves the selection, which
            // is why the selection index must line up with the adapter contents.
            VIEW_TYPE_MAP_DOWNLOAD_ENDPOINT -> SpinnerViewHolder(ListItemTextWithSpinnerBinding.inflate(from, parent, false))
                .apply {
                    // Tapping anywhere on the row opens the dropdown
                    itemView.setOnClickListener { endpointDropdown.performClick() }

                    // values() lists the enum constants in ordinal order. Position n in the
                    // dropdown is therefore the constant with ordinal n, which is what bind relies
                    // on when it calls setSelection with item.environment.ordinal.
                    val environments = MapEnvironment.values()
                    // ArrayAdapter shows each entry's toString(), so the dropdown labels are the
                    // enum constant names unless MapEnvironment overrides toString.
                    val spinnerAdapter = ArrayAdapter(parent.context, android.R.layout.simple_spinner_dropdown_item, environments)
                    endpointDropdown.adapter = spinnerAdapter
                    // The anonymous listener closes over the local environments array, so it maps
                    // a position back to the same constant list that filled the adapter.
                    endpointDropdown.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {

                        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                            // Sent for any selection the spinner reports, not only for one made by
                            // the user.
                            listener?.invoke(MapSettingsAction.MapDownloadEndpointOverride(environments[position]))
                        }
                        // Needed only to satisfy the interface; clearing the selection sends no
                        // action.
                        override fun onNothingSelected(parent: AdapterView<*>?) {}
                    }
                }
            // Checked-change switch: the new visibility of the saved tab is sent with the action.
            VIEW_TYPE_SAVED_TAB -> SwitchViewHolder(ListItemSwitchBinding.inflate(from, parent, false))
                .apply {
                    listItemSwitch.setOnCheckedChangeListener { _, isChecked ->
                        listener?.invoke(MapSettingsAction.SavedTab(isChecked))
                    }
                }
            else -> throw IllegalStateException("Invalid view type $viewType")
        }
    }

    /**
     * Rebuilds the whole list on every call; no earlier call is remembered, so every argument must
     * describe the full current state. A null nullable argument or a false show flag hides the
     * matching row, and a header appears only when at least one row of its section is shown. Order
     * in the list below is order on screen.
     */
    fun updateItems(
        overrideDeletesExpirationTime: Boolean?,
        showCrashOptions: Boolean,
        showGiveFeedback: Boolean,
        importedMapsConfiguration: ImportMapsConfiguration?,
        showReduceSyncChatterSettings: Boolean,
        reduceSyncChatter: Boolean,
        showAutoMapDownloadSize: Boolean,
        autoMapDownloadMaxSize: Int,
        showIncludeHuntMapData: Boolean,
        includeHuntMapData: Boolean,
        showMapLocationRefresh: Boolean,
        twentyFourHoursSelected: Boolean,
        showNotEnoughSpaceThresholdSize: Boolean,
        notEnoughSpaceThresholdSize: Int,
        syncHistoricalActivitiesOnImport: Boolean?,
        inAppPairingForHandheldsEnabled: Boolean?,
        webSyncSerializationFormat: WebSyncSerializationFormat?,
        mapDownloadEnvironment: MapEnvironment?,
        showHuntDataGeneration: Boolean,
        showSavedTab: Boolean,
        savedTabEnabled: Boolean,
        showSyncSettings: Boolean,
        // Developer options
        showDeveloperOptions: Boolean,
    ) {
        // Each entry is either an item or null, and filterNotNull drops the nulls before
        // submitList. For example, with showSavedTab true and showDeveloperOptions false, the
        // saved-tab section yields its header, DeleteMapSnapshotDataItem and SavedTabItem, and the
        // four developer rows below them collapse to null. ListAdapter then diffs this list
        // against the current one and dispatches only the changes.
        submitList(listOf(
            // Header: General
            takeIf {
                // takeIf runs on the adapter itself, returning the adapter when the condition
                // holds and null otherwise, so the chained let builds the Header only in the true
                // case. The General header shows when any of these five sources is present.
                showGiveFeedback
                        || overrideDeletesExpirationTime != null
                        || syncHistoricalActivitiesOnImport != null
                        || inAppPairingForHandheldsEnabled != null
                        || showReduceSyncChatterSettings
            }?.let { Header(R.string.header_text_general) },
            takeIf { showGiveFeedback }?.let { GiveFeedbackDevOptionsItem },
            overrideDeletesExpirationTime?.let { OverrideDeletesExpirationTime(it) },
            syncHistoricalActivitiesOnImport?.let { SyncHistoricalActivitiesItem(it) },
            takeIf { showReduceSyncChatterSettings }?.let { ReduceSyncChatter(reduceSyncChatter) },
            inAppPairingForHandheldsEnabled?.let { AllowInAppPairingForHandheldsItem(it) },
            webSyncSerializationFormat?.let { WebSyncSerializationFormatItem(it) },
            DeleteAllCollectionsItem,
            // Header: Saved tab dev section
            takeIf { showSavedTab }?.let { Header(R.string.label_saved_tab_dev_section_title) },
            takeIf { showSavedTab }?.let { DeleteMapSnapshotDataItem },
            takeIf { showSavedTab }?.let { SavedTabItem(savedTabEnabled) },
            takeIf { showSavedTab && showDeveloperOptions}?.let { StartMapSnapshotTestItem },
            takeIf { showSavedTab && showDeveloperOptions}?.let { AndroidVitalsTesterItem },
            takeIf { showSavedTab && showDeveloperOptions}?.let { GenerateCollectionWithRulesItem },
            takeIf { showSavedTab && showDeveloperOptions}?.let { ApplyCollectionRulesItem },
            // Header: Maps
            takeIf {
                // Shows the Maps header when any of these sources is present. TrackedDevicesItem,
                // which is always added below, does not count toward this condition.
                importedMapsConfiguration?.externalMapsDirectory != null
                        || importedMapsConfiguration != null
                        || showIncludeHuntMapData
                        || showMapLocationRefresh
            }?.let { Header(R.string.header_text_maps) },
            importedMapsConfiguration?.externalMapsDirectory?.let { ImportMapItem },
            importedMapsConfiguration?.let { DeleteImportedMapsItem },
            importedMapsConfiguration?.let { OverrideDefaultMapsDirectoryItem(it.overrideDefaultMapsDirectory) },
            takeIf { showIncludeHuntMapData }?.let { IncludeHuntMapDataItem(includeHuntMapData) },
            TrackedDevicesItem,
            takeIf { showAutoMapDownloadSize }?.let { AutoMapDownloadMaxSize(autoMapDownloadMaxSize) },
            takeIf { showNotEnoughSpaceThresholdSize }?.let { NotEnoughSpaceThresholdSize(notEnoughSpaceThresholdSize) },
            takeIf { showMapLocationRefresh }?.let { MapLocationRefreshPeriod(twentyFourHoursSelected) },
            mapDownloadEnvironment?.let { MapDownloadEndpointOverride(it) },
            // Header: Crashes
            takeIf { showCrashOptions }?.let { Header(R.string.header_text_crashes) },
            takeIf { showCrashOptions }?.let { CrashMeJavaItem },
            takeIf { showCrashOptions }?.let { CrashMeCppItem },

            // Header: Hunting
            takeIf { showHuntDataGeneration }?.let { Header(R.string.label_activity_hunting_with_dogs) },
            takeIf { showHuntDataGeneration }?.let { GenerateHuntDataItem },
            takeIf { showHuntDataGeneration }?.let { ClearHuntLinesItem },

            // Header: Sync
            takeIf { showSyncSettings }?.let { Header(R.string.title_sync) },
            takeIf { showSyncSettings }?.let { ResetHistoricalSyncItem },
            takeIf { showSyncSettings }?.let { SetHistoricalSyncSuccessfulItem },

            // Dev options
            takeIf { showDeveloperOptions }?.let { SetUnresolvedThreadItem },
            takeIf { showDeveloperOptions }?.let { ResolveThreadNotificationItem },

        ).filterNotNull())
    }

    /**
     * Every bind path goes through this overload. Payload bits decide how much of the row is
     * rewritten: labels only on a full bind, and values when their bit is set. Each holder cast
     * assumes getItemViewType sent this item to the matching holder class.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        // Reads the item for this position from the list last committed by submitList.
        val item = getItem(position)
        // -1 means a full bind, otherwise the combined diff flags of all payloads
        val payload = if (payloads.isEmpty()) -1 else payloads.filterIsInstance<Int>().reduce { acc, i -> acc or i }

        // Exhaustive over the sealed class with no else branch, so a new item type must be handled
        // here before the code compiles.
        when (item) {
            is AutoMapDownloadMaxSize -> (holder as SizeInputViewHolder)
                .also {
                    // Labels change only with the item type, so they are written only on a full
                    // bind and are left alone on partial updates.
                    if (payload == -1) {
                        it.sizeLabel.setText(R.string.auto_map_download_size_label)
                    }
                    // A full bind passes too, since -1 has every bit set: -1 and 256 is 256, which
                    // is not zero. A partial bind with payload 256 rewrites only the text field
                    // and keeps the label.
                    if ((payload and DIFF_MAX_SIZE) != 0) {
                        it.sizeInput.setText(item.maxSize.toString())
                    }
                }
            // Button rows carry no value that changes. With the safe cast plus takeIf, their title
            // is written only on a full bind, and any partial payload leaves the row as it is.
            StartMapSnapshotTestItem -> (holder as? DeviceListItemButtonViewHolder)
                ?.takeIf { payload == -1 }
                ?.title
                ?.setText(R.string.map_snapshot_generator_start_test)
            CrashMeCppItem ->
                (holder as? DeviceListItemButtonViewHolder)
                    ?.takeIf { payload == -1 }
                    ?.title
                    ?.setText(R.string.label_crash_me_cpp)
            CrashMeJavaItem ->
                (holder as? DeviceListItemButtonViewHolder)
                    ?.takeIf { payload == -1 }
                    ?.title
                    ?.setText(R.string.label_crash_me_java)
            SetUnresolvedThreadItem ->
                (holder as? DeviceListItemButtonViewHolder)
                    ?.takeIf { payload == -1 }
                    ?.title
                    ?.setText(R.string.label_set_unresolved_thread)
            ResolveThreadNotificationItem ->
                (holder as? DeviceListItemButtonViewHolder)
                    ?.takeIf { payload == -1 }
                    ?.title
                    ?.setText(R.string.label_resolve_thread_through_notification)
            DeleteAllCollectionsItem ->
                (holder as? DeviceListItemButtonViewHolder)
                    ?.takeIf { payload == -1 }
                    ?.title
                    ?.setText(R.string.label_delete_all_collections)
            ApplyCollectionRulesItem ->
                (holder as? DeviceListItemButtonViewHolder)
                    ?.takeIf { payload == -1 }
                    ?.title
                    ?.setText(R.string.label_apply_collection_rules)
            GenerateCollectionWithRulesItem ->
                (holder as? DeviceListItemButtonViewHolder)
                    ?.takeIf { payload == -1 }
                    ?.title
                    ?.setText(R.string.label_generate_collection_with_rules)
            DeleteImportedMapsItem ->
                (holder as? DeviceListItemButtonViewHolder)
                    ?.takeIf { payload == -1 }
                    ?.title
                    ?.setText(R.string.delete_imported_maps)
            GiveFeedbackDevOptionsItem ->
                (holder as? DeviceListItemButtonViewHolder)
                    ?.takeIf { payload == -1 }
                    ?.title
                    ?.setText(R.string.label_give_us_feedback_dev_options)
            ImportMapItem ->
                (holder as? DeviceListItemButtonViewHolder)
                    ?.takeIf { payload == -1 }
                    ?.title
                    ?.setText(R.string.import_map)
            AndroidVitalsTesterItem -> (holder as? DeviceListItemButtonViewHolder)
                    ?.takeIf { payload == -1 }
                    ?.title
                    ?.setText(R.string.map_snapshot_generator_android_vitals_tester)
            is TrackedDevicesItem ->
                (holder as? DeviceListItemButtonViewHolder)
                    ?.takeIf { payload == -1 }
                    ?.title
                    ?.setText("Tracked Devices")
            is IncludeHuntMapDataItem -> (holder as SwitchViewHolder)
                .also {
                    // Label once per full bind, while the checked state is refreshed on a full
                    // bind or when DIFF_INCLUDE_HUNT_MAP_DATA (8) is set.
                    if (payload == -1) {
                        it.listItemSwitch.setText(R.string.label_include_hunt_map_data)
                    }
                    if ((payload and DIFF_INCLUDE_HUNT_MAP_DATA) != 0) {
                        it.listItemSwitch.isChecked = item.isChecked
                    }
                }
            is MapLocationRefreshPeriod -> (holder as MapLocationRefreshViewHolder)
                .also {
                    // The 24-hour button is set on a full bind and whenever the period changed.
                    if ((payload and DIFF_TWENTY_FOUR_SELECTED) != 0) {
                        it.twentyFourHoursButton.isChecked = item.isTwentyFourHours
                    }

                    // This is also true on a full bind, since -1 includes the flag. Both a full
                    // bind and a partial change set both buttons, the five-minute one to the
                    // opposite of isTwentyFourHours.
                    if ((payload and DIFF_TWENTY_FOUR_SELECTED) != 0) {
                        // Example: isTwentyFourHours false unchecks the twenty-four-hour button
                        // and checks the five-minute one, so the pair always shows exactly one
                        // choice after a bind.
                        it.fiveMinutesButton.isChecked = !item.isTwentyFourHours
                    }
                }
            is NotEnoughSpaceThresholdSize -> (holder as SizeInputViewHolder)
                .also {
                    // Same split as the auto-download size row: label on a full bind, number when
                    // DIFF_NOT_ENOUGH_SPACE_THRESHOLD_SIZE (512) is set.
                    if (payload == -1) {
                        it.sizeLabel.setText(R.string.not_enough_space_threshold_label)
                    }
                    if ((payload and DIFF_NOT_ENOUGH_SPACE_THRESHOLD_SIZE) != 0) {
                        it.sizeInput.setText(item.size.toString())
                    }
                }
            is OverrideDefaultMapsDirectoryItem -> (holder as SwitchViewHolder)
                .also {
                    // Label once, then the checked state follows overrideDefaultMapsDirectory when
                    // DIFF_OVERRIDE_DEFAULT_MAPS (1) is set.
                    if (payload == -1) {
                        it.listItemSwitch.setText(R.string.override_maps_dir)
                    }
                    if ((payload and DIFF_OVERRIDE_DEFAULT_MAPS) != 0) {
                        it.listItemSwitch.isChecked = item.overrideDefaultMapsDirectory
                    }
                }
            is OverrideDeletesExpirationTime -> (holder as SwitchViewHolder)
                .also {
                    // Rewrites the title also set in onCreateViewHolder, so a full bind on a
                    // recycled holder restores it.
                    if (payload == -1) {
                        it.listItemSwitch.setText(R.string.override_deletes_expiration_time_title)
                    }
                    if ((payload and DIFF_OVERRIDE_DELETES_EXPIRATION_TIME) != 0) {
                        it.listItemSwitch.isChecked = item.shouldOverride
                    }
                }
            is ReduceSyncChatter -> (holder as SwitchViewHolder)
                .also {
                    // Checked state is updated when DIFF_REDUCE_SYNC_CHATTER (2) is present in the
                    // mask.
                    if (payload == -1) {
                        it.listItemSwitch.setText(R.string.label_reduce_sync_chatter)
                    }
                    if ((payload and DIFF_REDUCE_SYNC_CHATTER) != 0) {
                        it.listItemSwitch.isChecked = item.isChecked
                    }
                }
            is SyncHistoricalActivitiesItem -> (holder as SwitchViewHolder)
                .also {
                    // Checked state follows syncHistoricalActivities when
                    // DIFF_SYNC_HISTORICAL_ACTIVITIES (64) is set.
                    if (payload == -1) {
                        it.listItemSwitch.setText(R.string.sync_historical_activities)
                    }
                    if ((payload and DIFF_SYNC_HISTORICAL_ACTIVITIES) != 0) {
                        it.listItemSwitch.isChecked = item.syncHistoricalActivities
                    }
                }
            is Header -> (holder as HeaderViewHolder)
                .takeIf { payload == -1 || payload == DIFF_HEADER_TEXT }
                ?.titleView
                ?.setText(item.headerTextResId)
            is AllowInAppPairingForHandheldsItem -> (holder as SwitchViewHolder)
                .also {
                    // DIFF_ENABLED (128) is used only by this row, so any payload containing it
                    // refreshes the switch.
                    if (payload == -1) {
                        it.listItemSwitch.setText(R.string.label_enable_in_app_pairing_for_handhelds)
                    }
                    if ((payload and DIFF_ENABLED) != 0) {
                        it.listItemSwitch.isChecked = item.isEnabled
                    }
                }
            // This title and the next three button titles are literal strings rather than string
            // resources.
            GenerateHuntDataItem ->
                (holder as? DeviceListItemButtonViewHolder)
                    ?.takeIf { payload == -1 }
                    ?.title
                    ?.setText("Generate Hunt Data")
            ClearHuntLinesItem ->
                (holder as? DeviceListItemButtonViewHolder)
                    ?.takeIf { payload == -1 }
                    ?.title
                    ?.setText("Clear Hunt Lines")
            ResetHistoricalSyncItem ->
            (holder as? DeviceListItemButtonViewHolder)
                ?.takeIf { payload == -1 }
                ?.title
                ?.setText("Reset last historical sync for all devices")
            SetHistoricalSyncSuccessfulItem ->
                (holder as? DeviceListItemButtonViewHolder)
                    ?.takeIf { payload == -1 }
                    ?.title
                    ?.setText("Set historical sync successful for all devices")
            is WebSyncSerializationFormatItem -> (holder as WebSyncSerializationViewHolder)
                .also {
                    // Only the selected format's control is set to checked; the other is not
                    // unchecked here. For a full bind, -1 and 1024 is nonzero, so this runs as
                    // well.
                    if ((payload and DIFF_WEB_SYNC_SERIALIZATION_FORMAT) != 0) {
                        // Any format other than Protobuf or Json leaves both controls untouched.
                        when (item.webSyncSerializationFormat) {
                            WebSyncSerializationFormat.Protobuf -> it.protobuf.isChecked = true
                            WebSyncSerializationFormat.Json -> it.json.isChecked = true
                            else -> {}
                        }
                    }
                }
            is MapDownloadEndpointOverride -> (holder as? SpinnerViewHolder)
                ?.takeIf { payload == -1 }
                ?.endpointDropdown
                ?.setSelection(item.environment.ordinal)
            is SavedTabItem -> (holder as SwitchViewHolder)
                .also {
                    // DIFF_SAVED_TAB_ENABLED is 2048; a full bind passes this test as well, since
                    // -1 has every bit set.
                    if (payload == -1) {
                        it.listItemSwitch.setText(R.string.label_display_saved_tab)
                    }
                    if ((payload and DIFF_SAVED_TAB_ENABLED) != 0) {
                        it.listItemSwitch.isChecked = item.isEnabled
                    }
                }
            is DeleteMapSnapshotDataItem ->
                (holder as? DeviceListItemButtonViewHolder)
                    ?.takeIf { payload == -1 }
                    ?.title
                    ?.setText(R.string.delete_map_snapshot_data)
        }
    }

    /**
     * The two-argument bind forwards an empty payload list, which the payload overload treats as a
     * full bind with value -1.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        onBindViewHolder(holder, position, listOf())
    }

    /**
     * Keeps the binding private and exposes just the title view that bind writes.
     */
    class HeaderViewHolder(private val binding: ListItemHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
        val titleView = binding.listItemHeaderText

    }

    /**
     * The two buttons are set separately in bind, each whenever the flag is set, including on a
     * full bind.
     */
    class MapLocationRefreshViewHolder(private val binding: AcountRefreshMapLocationBinding): RecyclerView.ViewHolder(binding.root) {
        val twentyFourHoursButton = binding.twentyFourHoursButton
        val fiveMinutesButton = binding.fiveMinutesButton
    }

    /**
     * One switch-row holder class serves seven view types. Which action a toggle sends is fixed by
     * the listener attached in onCreateViewHolder, and the title is set in bind or at creation.
     */
    class SwitchViewHolder(private val binding: ListItemSwitchBinding) : RecyclerView.ViewHolder(binding.root) {
        val listItemSwitch = binding.listItemSwitch
    }

    /**
     * Holds the label, set on a full bind, and the editable field, whose Done action
     * onCreateViewHolder turns into a size-changed event.
     */
    class SizeInputViewHolder(private val binding: SizeInputSettingItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val sizeLabel = binding.sizeLabel
        val sizeInput = binding.sizeInput
    }

    /**
     * Exposes the two format options so creation can wire clicks and bind can mark the current
     * format.
     */
    class WebSyncSerializationViewHolder(private val binding: WebSyncSerializationBinding) : RecyclerView.ViewHolder(binding.root) {
        val protobuf = binding.protobuf
        val json = binding.json
    }

    /**
     * Exposes the dropdown only; its adapter and listener are attached once in onCreateViewHolder.
     */
    class SpinnerViewHolder(private val binding: ListItemTextWithSpinnerBinding) : RecyclerView.ViewHolder(binding.root) {
        val endpointDropdown = binding.endpointDropdown
    }


    /**
     * All of the map settings that are available
     */
    sealed class MapSettingsItem {
        /**
         * Represents a header item
         */
        data class Header(@StringRes val headerTextResId: Int): MapSettingsItem()

        /**
         * Represents an item to give feedback from the developer options
         */
        object GiveFeedbackDevOptionsItem : MapSettingsItem()

        /**
         * Represents an item to override the deletes expiration setting
         */
        data class OverrideDeletesExpirationTime(val shouldOverride: Boolean) : MapSettingsItem()

        /**
         * Represents sync historical activities item
         */
        data class SyncHistoricalActivitiesItem(val syncHistoricalActivities: Boolean) : MapSettingsItem()

        /**
         * Represents an item to override the default maps directory on the device
         */
        data class OverrideDefaultMapsDirectoryItem(val overrideDefaultMapsDirectory: Boolean) : MapSettingsItem()

        /**
         * Represents an item to import a map
         */
        object ImportMapItem : MapSettingsItem()

        /**
         * Represents an item to delete all of the imported maps
         */
        object DeleteImportedMapsItem : MapSettingsItem()

        /**
         * Represents an item to open the tracked devices
         */
        object TrackedDevicesItem : MapSettingsItem()

        /**
         * Represents an item to set a max size for automatically downloading a map.
         */
        data class AutoMapDownloadMaxSize(val maxSize: Int): MapSettingsItem()

        /**
         * Represents an item to toggle including hunt map data
         */
        data class IncludeHuntMapDataItem(val isChecked: Boolean): MapSettingsItem()

        /**
         * Represents an item to set the not enough space threshold size.
         */
        data class NotEnoughSpaceThresholdSize(val size: Int): MapSettingsItem()

        /**
        * Represents an item, to display switch to toggle settings for reduce sync chatter behavior.
        */
        data class ReduceSyncChatter(val isChecked: Boolean): MapSettingsItem()

        /**
         * Represents an item, display switch to enable in-app pairing for handhelds.
         */
        data class AllowInAppPairingForHandheldsItem(val isEnabled: Boolean): MapSettingsItem()

        /**
         * Represents an item when the user can select the format of sent data over web sync
         */
        data class WebSyncSerializationFormatItem(val webSyncSerializationFormat: WebSyncSerializationFormat) : MapSettingsItem()

        /**
         * Represents an item, displays options for the user to select the map location refresh data.
         */
        data class MapLocationRefreshPeriod(val isTwentyFourHours: Boolean): MapSettingsItem()

        /**
         * Represents an item which displays options for the user to select the map download environment
         */
        data class MapDownloadEndpointOverride(val environment: MapEnvironment): MapSettingsItem()

        /**
         * Represents an item to display whether or not the saved tab should appear.
         */
        data class SavedTabItem(val isEnabled: Boolean): MapSettingsItem()

        /**
         * An item which when clicked, starts the map snapshot test
         */
        object StartMapSnapshotTestItem : MapSettingsItem()

        /**
         * An item which when clicked, starts the android vitals tester
         */
        object AndroidVitalsTesterItem : MapSettingsItem()

        /**
         * Represents an item to delete all of the data for map snapshots
         */
        object DeleteMapSnapshotDataItem : MapSettingsItem()

        /**
         * Represents an item to delete all collections
         */
        object DeleteAllCollectionsItem : MapSettingsItem()

        /**
         * Represents an item to apply collection rules
         */
        object ApplyCollectionRulesItem : MapSettingsItem()

        /**
         * Represents an item to generate a collection with rules
         */
        object GenerateCollectionWithRulesItem : MapSettingsItem()

        /**
         * Represents an item that, when clicked, triggers the Java crash
         */
        object CrashMeJavaItem : MapSettingsItem()

        /**
         * Represents an item that, when clicked, triggers the C++ crash
         */
        object CrashMeCppItem : MapSettingsItem()

        /**
         * Represents an item which, when clicked, sets a test thread back to unresolved
         */
        object SetUnresolvedThreadItem: MapSettingsItem()

        /**
         * Represents an item which, when clicked, shows a notification to resolve a test thread
         */
        object ResolveThreadNotificationItem: MapSettingsItem()

        /**
         * Represents an item which, when clicked, generates hunt data
         */
        object GenerateHuntDataItem : MapSettingsItem()

        /**
         * Represents an item which, when clicked, clears the hunt lines
         */
        object ClearHuntLinesItem : MapSettingsItem()

        /**
         * Represents an item which, when clicked, resets the last historical sync for all devices
         */
        object ResetHistoricalSyncItem : MapSettingsItem()

        /**
         * Represents an item which, when clicked, lets the developer set synchronization as successful to all devices
         */
        object SetHistoricalSyncSuccessfulItem : MapSettingsItem()
    
        /**
         * Returns the diff flags for what changed between this and the other item
         * @return the changed flags, 0 if nothing relevant changed or the items are of different types
         */
        fun diffMask(other: MapSettingsItem) = 0 or when {
            // Yields one bit from the companion flags when the paired field differs, so
            // getChangePayload can pass it to the partial bind. Example:
            // IncludeHuntMapDataItem(false) against IncludeHuntMapDataItem(true) gives 8, and two
            // equal values give 0. Types with no branch here, and pairs of different types, yield
            // 0. Leading with `0 or` does not change the result.
            this is AllowInAppPairingForHandheldsItem && other is AllowInAppPairingForHandheldsItem -> DIFF_ENABLED.takeIf { isEnabled != other.isEnabled } ?: 0
            // Each branch checks both operands' types so the smart casts give access to the other
            // item's field.
            this is IncludeHuntMapDataItem && other is IncludeHuntMapDataItem -> DIFF_INCLUDE_HUNT_MAP_DATA.takeIf { isChecked != other.isChecked } ?: 0
            this is MapLocationRefreshPeriod && other is MapLocationRefreshPeriod -> DIFF_TWENTY_FOUR_SELECTED.takeIf { isTwentyFourHours != other.isTwentyFourHours } ?: 0
            this is OverrideDefaultMapsDirectoryItem && other is OverrideDefaultMapsDirectoryItem -> DIFF_OVERRIDE_DEFAULT_MAPS.takeIf { overrideDefaultMapsDirectory != other.overrideDefaultMapsDirectory } ?: 0
            this is OverrideDeletesExpirationTime && other is OverrideDeletesExpirationTime -> DIFF_OVERRIDE_DELETES_EXPIRATION_TIME.takeIf { shouldOverride != other.shouldOverride } ?: 0
            this is ReduceSyncChatter && other is ReduceSyncChatter -> DIFF_REDUCE_SYNC_CHATTER.takeIf { !isChecked || !other.isChecked } ?: 0
            this is SyncHistoricalActivitiesItem && other is SyncHistoricalActivitiesItem -> DIFF_SYNC_HISTORICAL_ACTIVITIES.takeIf { syncHistoricalActivities != other.syncHistoricalActivities } ?: 0
            // Compares the stored sizes. 100 against 200 yields DIFF_MAX_SIZE (256), which makes
            // the bind rewrite the text field.
            this is AutoMapDownloadMaxSize && other is AutoMapDownloadMaxSize -> DIFF_MAX_SIZE.takeIf { maxSize != other.maxSize } ?: 0
            this is NotEnoughSpaceThresholdSize && other is NotEnoughSpaceThresholdSize -> DIFF_NOT_ENOUGH_SPACE_THRESHOLD_SIZE.takeIf { size != other.size } ?: 0
            this is WebSyncSerializationFormatItem && other is WebSyncSerializationFormatItem -> DIFF_WEB_SYNC_SERIALIZATION_FORMAT.takeIf { webSyncSerializationFormat != other.webSyncSerializationFormat } ?: 0
            this is SavedTabItem && other is SavedTabItem -> DIFF_SAVED_TAB_ENABLED.takeIf { !isEnabled || !other.isEnabled } ?: 0
            // Two headers pair up because areItemsTheSame accepts any two headers, so a differing
            // resource id yields DIFF_HEADER_TEXT (16384). That exact value is the only partial
            // payload the header bind accepts.
            this is Header && other is Header -> DIFF_HEADER_TEXT.takeIf { headerTextResId != other.headerTextResId } ?: 0
            else -> 0
        }
    }

    /**
     * Tells ListAdapter which old and new rows are the same row and what changed between them. Its
     * answers drive moves, inserts and the payload ints seen in onBindViewHolder.
     */
    class MapSettingsDiffCallback : DiffUtil.ItemCallback<MapSettingsItem>() {
        /**
         * Identity is by class alone, since each class appears at most once in the list except
         * Header. As a result any two headers count as the same row, and a header whose text
         * changed is updated in place rather than removed and inserted.
         */
        override fun areItemsTheSame(oldItem: MapSettingsItem, newItem: MapSettingsItem): Boolean = when (oldItem) {
            is AutoMapDownloadMaxSize -> newItem is AutoMapDownloadMaxSize
            CrashMeCppItem -> newItem is CrashMeCppItem
            CrashMeJavaItem -> newItem is CrashMeJavaItem
            DeleteImportedMapsItem -> newItem is DeleteImportedMapsItem
            GiveFeedbackDevOptionsItem -> newItem is GiveFeedbackDevOptionsItem
            DeleteAllCollectionsItem -> newItem is DeleteAllCollectionsItem
            is Header -> newItem is Header
            ImportMapItem -> newItem is ImportMapItem
            is IncludeHuntMapDataItem -> newItem is IncludeHuntMapDataItem
            is MapLocationRefreshPeriod -> newItem is MapLocationRefreshPeriod
            is NotEnoughSpaceThresholdSize -> newItem is NotEnoughSpaceThresholdSize
            is OverrideDefaultMapsDirectoryItem -> newItem is OverrideDefaultMapsDirectoryItem
            is OverrideDeletesExpirationTime -> newItem is OverrideDeletesExpirationTime
            is ReduceSyncChatter -> newItem is ReduceSyncChatter
            is SyncHistoricalActivitiesItem -> newItem is SyncHistoricalActivitiesItem
            is AllowInAppPairingForHandheldsItem -> newItem is AllowInAppPairingForHandheldsItem
            ClearHuntLinesItem -> newItem is ClearHuntLinesItem
            GenerateHuntDataItem -> newItem is GenerateHuntDataItem
            is MapDownloadEndpointOverride -> newItem is MapDownloadEndpointOverride
            is WebSyncSerializationFormatItem -> newItem is WebSyncSerializationFormatItem
            is SavedTabItem -> newItem is SavedTabItem
            is ResetHistoricalSyncItem -> newItem is ResetHistoricalSyncItem
            is SetHistoricalSyncSuccessfulItem -> newItem is SetHistoricalSyncSuccessfulItem
            ResolveThreadNotificationItem -> newItem is ResolveThreadNotificationItem
            SetUnresolvedThreadItem -> newItem is SetUnresolvedThreadItem
            StartMapSnapshotTestItem -> newItem is StartMapSnapshotTestItem
            AndroidVitalsTesterItem -> newItem is AndroidVitalsTesterItem
            is DeleteMapSnapshotDataItem -> newItem is DeleteMapSnapshotDataItem
            GenerateCollectionWithRulesItem -> newItem is GenerateCollectionWithRulesItem
            ApplyCollectionRulesItem -> newItem is ApplyCollectionRulesItem
            TrackedDevicesItem -> newItem is TrackedDevicesItem
        }

        /**
         * Data classes compare by their fields, and objects by identity. An unchanged object row
         * is therefore never rebound by the diff.
         */
        override fun areContentsTheSame(oldItem: MapSettingsItem, newItem: MapSettingsItem): Boolean = oldItem == newItem
        /**
         * Called only when areContentsTheSame is false. The returned mask is delivered as the
         * payload, and a mask of 0 reaches the bind as payload 0, which matches none of the flag
         * tests or the -1 full-bind check.
         */
        override fun getChangePayload(oldItem: MapSettingsItem, newItem: MapSettingsItem): Int? = oldItem.diffMask(newItem)
    }


    /**
     * Every event the list can send to listener. Objects are plain clicks that carry no data, and
     * data classes carry the new value picked in the row, such as a size, a checked state, a
     * format or an environment.
     */
    sealed class MapSettingsAction {
        /**
         * Represents a give feedback developer option action
         */
        object GiveFeedbackDevOptionsClick : MapSettingsAction()

        /**
         * Represents an import map action
         */
        object ImportMapClick : MapSettingsAction()

        /**
         * Represents an delete imported maps action
         */
        object DeleteImportedMapsClick : MapSettingsAction()

        /**
         * Click events for the hunt-data button rows, sent from the button handler in
         * onCreateViewHolder.
         */
        object GenerateHuntDataClick : MapSettingsAction()
        object ClearHuntLinesClick : MapSettingsAction()
        /**
         * Click events for the two historical-sync button rows shown when showSyncSettings is
         * true.
         */
        object ResetHistoricalSyncClick: MapSettingsAction()
        object SetHistoricalSyncSuccessfulClick: MapSettingsAction()

        /**
         * Sent when the always-present tracked devices row is tapped.
         */
        object TrackedDevicesClick : MapSettingsAction()

        /**
         * Represents an override deletes expiration time switch change
         */
        data class OverrideDeletesExpirationTime(val overrideValue: Boolean) : MapSettingsAction()

        /**
         * Represents an sync historical activities action
         */
        object SyncHistoricalActivitiesClick : MapSettingsAction()

        /**
         * Represents an override default maps directory on the device
         */
        object OverrideDefaultMapsDirectoryClick : MapSettingsAction()

        /**
         * Represents a map location refresh period click event
         */
        data class  MapLocationRefreshPeriodClick(val isTwentyFourHours: Boolean): MapSettingsAction()

        /**
         * Carries no checked state; it is sent on any click of the in-app pairing switch.
         */
        object AppPairingForHandheldsClick : MapSettingsAction()

        /**
         * Represents if the user toggles reduce sync chatter.
         */
        data class ReduceSyncChatter(val isSelected: Boolean): MapSettingsAction()

        /**
         * Represents selecting a web sync serialization format
         */
        data class WebSyncSerializationFormatClicked(val webSyncSerializationFormat: WebSyncSerializationFormat) : MapSettingsAction()

        /**
         * Represents when the user changes the max size for the auto map download.
         */
        data class AutoMapDownloadMaxSizeChanged(val size: Int): MapSettingsAction()

        /**
         * Represents when the user changes the not enough space threshold size.
         */
        data class NotEnoughSpaceThresholdSizeChanged(val size: Int): MapSettingsAction()

        /**
         * Represents when the user toggles including hunt map data.
         */
        data class IncludeHuntMapData(val isSelected: Boolean): MapSettingsAction()

        /**
         * Represents when the user toggles whether the Saved tab is visible
         */
        data class SavedTab(val isEnabled: Boolean): MapSettingsAction()

        /**
         * Represents when the user selects a map endpoint to use
         */
        data class MapDownloadEndpointOverride(val environment: MapEnvironment): MapSettingsAction()

        /**
         * Represents when the user starts the map snapshot test
         */
        object StartMapSnapshotTestClick : MapSettingsAction()

        /**
         * Represents when the user starts the android vitals tester
         */
        object AndroidVitalsTesterClick : MapSettingsAction()

        /**
         * Represents when the user deletes map snapshot data
         */
        object DeleteMapSnapshotDataClick : MapSettingsAction()

        /**
         * Represents when the user deletes all collections
         */
        object DeleteAllCollectionsClick : MapSettingsAction()

        /**
         * Represents when the user applies collection rules
         */
        object ApplyCollectionRulesClick : MapSettingsAction()

        /**
         * Represents when the user generates a collection with rules
         */
        object GenerateCollectionWithRulesClick : MapSettingsAction()

        /**
         * Represents when the user clicks the "crash me cpp" button
         */
        object CrashMeCppClick : MapSettingsAction()

        /**
         * Represents when the user clicks the "crash me java" button
         */
        object CrashMeJavaClick : MapSettingsAction()

        /**
         * Represents when the user clicks the "set unresolved thread" option
         */
        object SetUnresolvedThreadClick : MapSettingsAction()

        /**
         * Represents when the user clicks the "resolve thread notification" option
         */
        object ResolveThreadNotificationClick : MapSettingsAction()
    }

    /**
     * View-type ints and diff bit flags used only inside this adapter.
     */
    companion object {
        /**
         * View types only need to be distinct. Every value returned from getItemViewType needs a
         * branch in onCreateViewHolder, or creation throws IllegalStateException.
         */
        private const val VIEW_TYPE_BUTTON_ITEM = 0
        private const val VIEW_TYPE_OVERRIDE_DEFAULT_MAPS_DIRECTORY = 1
        private const val VIEW_TYPE_SIZE_INPUT_ITEM = 2
        private const val VIEW_TYPE_INCLUDE_HUNT_MAP_DATA = 3
        private const val VIEW_TYPE_MAP_LOCATION_REFRESH = 4
        private const val VIEW_TYPE_OVERRIDE_DELETES_TIME = 5
        private const val VIEW_TYPE_SYNC_HISTORICAL_ACTIVITIES = 6
        private const val VIEW_TYPE_REDUCE_SYNC_CHATTER = 7
        private const val VIEW_TYPE_HEADER_ITEM = 8
        private const val VIEW_TYPE_ALLOW_APP_PAIRING = 9
        private const val VIEW_TYPE_WEB_SYNC_SERIALIZATION_FORMAT = 10
        private const val VIEW_TYPE_MAP_DOWNLOAD_ENDPOINT = 11
        private const val VIEW_TYPE_SAVED_TAB = 12

        /**
         * Each flag is a single distinct bit (1, 2, 8, 16, 32, 64, 128, 256, 512, 1024, 2048,
         * 16384), so several changes can be OR-combined into one mask and tested separately with
         * `and`. A new flag must use an unused bit.
         */
        private const val DIFF_OVERRIDE_DEFAULT_MAPS = 0x01 shl 0
        private const val DIFF_REDUCE_SYNC_CHATTER = 0x01 shl 1
        private const val DIFF_INCLUDE_HUNT_MAP_DATA = 0x01 shl 3
        private const val DIFF_TWENTY_FOUR_SELECTED = 0x01 shl 4
        private const val DIFF_OVERRIDE_DELETES_EXPIRATION_TIME = 0x01 shl 5
        private const val DIFF_SYNC_HISTORICAL_ACTIVITIES = 0x01 shl 6
        private const val DIFF_ENABLED = 0x01 shl 7
        private const val DIFF_MAX_SIZE = 0x01 shl 8
        private const val DIFF_NOT_ENOUGH_SPACE_THRESHOLD_SIZE = 0x01 shl 9
        private const val DIFF_WEB_SYNC_SERIALIZATION_FORMAT = 0x01 shl 10
        private const val DIFF_SAVED_TAB_ENABLED = 0x01 shl 11
        /**
         * The header flag has no data-row flag that shares its bit, so the header bind's
         * exact-equality test against this value holds up when it is the only change.
         */
        private const val DIFF_HEADER_TEXT = 0x01 shl 14
    }
}
