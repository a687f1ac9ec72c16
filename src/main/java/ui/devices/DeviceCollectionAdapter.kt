/*
 * Turns a sync-settings state into a flat list of typed rows for a RecyclerView and sends user
 * actions on those rows out as events. submitState builds the row list, and ListAdapter diffs it
 * through ItemDiffCallback. For the rows it updates in place, getChangePayload packs the changed
 * fields into an Int bit mask. onBindViewHolder ORs those masks into a Payload, and each bind
 * method redraws only the parts whose bits are set. Click and check listeners are attached once
 * per holder and look up the current row at event time, then push CollectionEvent values into a
 * shared subject that observers read through eventStream.
 */
package ui.devices

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.CollectionManagerListItemBinding
import com.garmin.android.apps.explore.databinding.DeviceInfoActiveCollectionBinding
import com.garmin.android.apps.explore.databinding.ListItemHeaderBinding
import com.garmin.android.apps.explore.databinding.ListItemSeparatorBinding
import com.garmin.android.apps.explore.databinding.NoItemsPlaceholderBinding
import com.garmin.android.apps.explore.databinding.SyncSettingsHelpLabelBinding
import com.garmin.android.apps.explore.databinding.SyncSettingsSelectionBinding
import app.coordinates.CollectionNameFormatter
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import app.library.entity.WellKnownUuids
import ui.collection.CollectionOrAllName
import ui.devices.DeviceCollectionAdapter.CollectionEvent.PrimaryCollectionClicked
import ui.devices.DeviceCollectionAdapter.CollectionEvent.SwitchClicked
import ui.devices.DeviceCollectionAdapter.CollectionEvent.SyncSettingsChanged
import ui.devices.DeviceCollectionAdapter.CollectionItem.BottomSpacer
import ui.devices.DeviceCollectionAdapter.CollectionItem.CollectionHeader
import ui.devices.DeviceCollectionAdapter.CollectionItem.CollectionHelp
import ui.devices.DeviceCollectionAdapter.CollectionItem.EmptyState
import ui.devices.DeviceCollectionAdapter.CollectionItem.PrimaryCollection
import ui.devices.DeviceCollectionAdapter.CollectionItem.PrimaryCollectionHelp
import ui.devices.DeviceCollectionAdapter.CollectionItem.PrimarySpacer
import ui.devices.DeviceCollectionAdapter.CollectionItem.Separator
import ui.devices.DeviceCollectionAdapter.CollectionItem.SyncSettingsSelector
import ui.devices.DeviceCollectionAdapter.CollectionItem.TopSpacer
import ui.devices.activecollection.isLargeCollection
import ui.getThemeColor
import ui.setVisibleOrElse
import ui.util.BaseViewHolder.HeaderViewHolder
import ui.util.BaseViewHolder.SeparatorViewHolder
import java.util.Locale

/**
 * Rows are CollectionItem values. Their view types are chosen in getItemViewType and must match
 * the branches in onCreateViewHolder, or creation throws IllegalStateException.
 */
class DeviceCollectionAdapter(private val resources: Resources, private val collectionFormatter: CollectionNameFormatter) :
    ListAdapter<DeviceCollectionAdapter.CollectionItem, RecyclerView.ViewHolder>(ItemDiffCallback()) {

    /**
     * Every listener created in onCreateViewHolder pushes into this one subject. A PublishSubject
     * does not replay, so a subscriber only sees events sent after it subscribes.
     */
    private val events: PublishSubject<CollectionEvent> = PublishSubject.create()

    /**
     * The subject is exposed through hide() so that consumers can observe it but cannot cast it
     * back and emit events themselves.
     */
    val eventStream: Observable<CollectionEvent> = events.hide()
    /**
     * This is stored by submitState before the new list is submitted and read by bindCollection
     * for every collection row, so all rows use the value from the latest state.
     */
    private var coursesVisible: Boolean = false

    /**
     * Builds the full row list. In sync-everything mode the list is TopSpacer, selector(true),
     * EmptyState. Otherwise it is TopSpacer, selector(false), the primary block of five rows, a
     * header, help, then one row plus one Separator per device collection, and an optional
     * BottomSpacer. Example: two collections with sync enabled gives 2 + 5 + 2 + 4 + 1 = 14 rows.
     */
    fun submitState(state: SyncSettingsState) {
        coursesVisible = state.showCourses
        val deviceName: String = state.device.deviceName
        val collectionEnabled = state.device.isSyncEnabled
        val primaryCollectionName = state.primaryCollection?.collectionName
        // This flag drives both the selector state and the choice of branch. It is true only when
        // the primary collection's UUID equals WellKnownUuids.firstUuid.
        val primaryCollectionEnabled = state.primaryCollection?.collectionUUID == WellKnownUuids.firstUuid
        submitList(
            listOf(CollectionItem.TopSpacer, SyncSettingsSelector(primaryCollectionEnabled)) + if (primaryCollectionEnabled) {
                listOf(CollectionItem.EmptyState)
            } else {
                listOf(
                    CollectionItem.PrimarySpacer,
                    CollectionItem.PrimaryCollectionHelp(deviceName),
                    CollectionItem.Separator,
                    PrimaryCollection(primaryCollectionName, true),
                    CollectionItem.Separator
                ) + listOf(
                    CollectionHeader(deviceName),
                    CollectionHelp(deviceName, state.deviceCollection.isEmpty(), state.showSyncWarning)
                ) + state.deviceCollection.flatMap { listOf(CollectionItem.Collection(it as CollectionItemModel), CollectionItem.Separator) }
            } + if (collectionEnabled && primaryCollectionEnabled.not()) listOf(CollectionItem.BottomSpacer) else emptyList()
        )
    }

    /**
     * Each field is written only when its bit is set in the payload. A full bind (all bits) writes
     * everything, while a diff payload such as 129 (name plus routes) rewrites just those two
     * texts.
     */
    private fun bindCollection(holder: CollectionManagerViewHolder, model: CollectionItemModel, payload: Payload) {
        if (payload.bindCollectionName) {
            holder.collectionText.text = collectionFormatter.formatCollectionName(
                CollectionOrAllName.create(
                    model.collectionUUID,
                    model.collectionName
                )
            )
        }
        // The switch is only set when it differs, and then only to the model's value. The checked
        // listener ignores changes that equal the model, so rebinding never emits a SwitchClicked
        // event.
        if (payload.bindCollectionEnabled && holder.collectionSwitch.isChecked != model.collectionEnabled) {
            holder.collectionSwitch.isChecked = model.collectionEnabled
        }
        if (payload.bindNumWaypoints) {
            holder.collectionSummary.numWaypoints.text = model.numWaypoints.toString()
        }
        if (payload.bindNumRoutes) {
            holder.collectionSummary.numRoutes.text = model.numRoutes.toString()
        }
        if (payload.bindNumCourses) {
            // The course count and icon are shown or hidden together, following coursesVisible.
            // The count text is written only while they are visible.
            holder.collectionSummary.numCourses.setVisibleOrElse(coursesVisible)
            holder.collectionSummary.coursesIcon.setVisibleOrElse(coursesVisible)
            if (coursesVisible) {
                holder.collectionSummary.numCourses.text = model.numCourses.toString()
            }
        }
        if (payload.bindNumTracks) {
            holder.collectionSummary.numTracks.text = model.numTracks.toString()
        }
        if (payload.bindLargeCollection) {
            // INVISIBLE rather than GONE keeps the large-collection image's space, so the row
            // layout does not shift when the flag changes.
            holder.collectionLargeImage.visibility =
                if (model.isLargeCollection()) View.VISIBLE else View.INVISIBLE
        }
    }

    //Bind the CollectionHelp, adjusting its appearance based on whether the collection is empty or not
    private fun bindCollectionHelp(
        holder: SyncSettingsHelpItemViewHolder,
        item: CollectionHelp,
        payload: Payload
    ) {
        // Builds up to three paragraphs separated by the platform line separator. The
        // add-to-device description comes first if the list is non-empty, the primary-sync message
        // is always included, and the warning is added last if flagged. Example: a non-empty list
        // with the warning gives all three.
        if (payload.bindCollectionHelp) {
            val text = StringBuilder()
            if (!item.emptyCollectionList) {
                text.append(resources.getString(R.string.add_to_device_description))
                    .append(System.lineSeparator())
            }
            holder.text.text = text.append(resources.getString(R.string.message_primary_collection_sync_device)).apply {
                if (item.showGcj02SyncWarning) {
                    append(System.lineSeparator()).append(resources.getString(R.string.message_china_data_sync_to_device_warning))
                }
            }
        }
    }

    private fun bindPrimaryCollectionHelp(holder: SyncSettingsHelpItemViewHolder, item: PrimaryCollectionHelp, payload: Payload) {
        if (payload.bindPrimaryCollectionHelp) {
            // The device name is substituted into the resource string as its format argument.
            holder.text.text = resources.getString(R.string.message_primary_collection_description, item.deviceName)
        }
    }

    private fun bindSyncSelector(holder: SyncSettingsSelectionViewHolder, item: SyncSettingsSelector, payload: Payload) {
        if (payload.bindSyncSelection) {
            // The two buttons are always set to opposite states from the single syncEverything
            // flag.
            holder.syncAllButton.isChecked = item.syncEverything
            holder.syncSelectedButton.isChecked = item.syncEverything.not()
        }
    }

    private fun bindCollectionHeader(holder: HeaderViewHolder, item: CollectionHeader, payload: Payload) {
        if (payload.bindCollectionHeader) {
            // Uppercase the label in the default locale, then restore the original
            // casing of the device name inside it.
            holder.headerText.isAllCaps = false
            // isAllCaps is cleared first, because otherwise the TextView would uppercase the
            // restored name again. Example: a label with device "myDevice" becomes uppercase, then
            // the case-insensitive replace puts "myDevice" back in its original casing.
            holder.headerText.text = resources.getString(R.string.label_add_to_device, item.deviceName)
                .uppercaseWithLocale(Locale.getDefault()).replace(item.deviceName, item.deviceName, ignoreCase = true)
        }
    }

    private fun bindPrimaryCollection(
        holder: DeviceInfoActiveCollectionViewHolder,
        item: PrimaryCollection,
        payload: Payload
    ) {
        // A null name is shown with the red_alert color. Any other name uses the theme's primary
        // text color, which resets the color on a recycled holder.
        if (payload.bindPrimaryCollectionName) {
            holder.title.text = item.name
            holder.title.setTextColor(
                if (item.name == null) {
                    ContextCompat.getColor(
                        holder.title.context,
                        R.color.red_alert
                    )
                } else {
                    holder.title.context.getThemeColor(android.R.attr.textColorPrimary)
                }
            )
        }
    }

    /**
     * The when is exhaustive over the sealed CollectionItem hierarchy, so a new subclass will not
     * compile until it is mapped here. Note that TopSpacer uses the placeholder type and
     * BottomSpacer uses the sync-settings text type.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is SyncSettingsSelector -> VIEW_TYPE_SYNC_SETTINGS_SELECTION
            is PrimaryCollection -> VIEW_TYPE_PRIMARY_COLLECTION
            CollectionItem.TopSpacer -> VIEW_TYPE_NO_ITEMS
            CollectionItem.BottomSpacer -> NEW_LIST_EMPTY_SPACE_SYNC_SETTINGS
            is CollectionHelp -> VIEW_TYPE_SYNC_SETTINGS_HELP
            is CollectionHeader -> VIEW_TYPE_HEADER
            is PrimaryCollectionHelp -> VIEW_TYPE_PRIMARY_COLLECTION_HELP
            is CollectionItem.Collection -> VIEW_TYPE_COLLECTION
            CollectionItem.Separator -> VIEW_TYPE_SEPARATOR
            CollectionItem.PrimarySpacer -> NEW_LIST_EMPTY_SPACE_PRIMARY
            CollectionItem.EmptyState -> VIEW_TYPE_EMPTY_STATE_SYNC_SETTINGS
        }
    }

    /**
     * Listeners are attached once per created holder. Because holders are recycled, each listener
     * reads adapterPosition and getItem at event time instead of capturing the row it was first
     * bound to.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_SYNC_SETTINGS_SELECTION -> SyncSettingsSelectionViewHolder(
                SyncSettingsSelectionBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            ).apply {
                // This emits only when the current row is not already in sync-everything mode, so
                // tapping the active choice sends nothing.
                syncAllButton.setOnClickListener {
                    // adapterPosition is NO_POSITION while the row is being removed or a layout is
                    // pending. In that case there is no row to act on.
                    if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                    val item = getItem(adapterPosition)
                    if (item is SyncSettingsSelector && item.syncEverything.not()) {
                        events.onNext(SyncSettingsChanged(true))
                    }
                }
                syncSelectedButton.setOnClickListener {
                    if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                    val item = getItem(adapterPosition)
                    // The switch to selected mode is reported only when the row is currently in
                    // sync-everything mode. The visible check state then follows the next
                    // submitState, whose selector change rebinds through MASK_SYNC_SELECTION.
                    if (item is SyncSettingsSelector && item.syncEverything) {
                        // Revert the check made by this click.
                        syncSelectedButton.isChecked = false
                        events.onNext(SyncSettingsChanged(false))
                    }
                }
            }
            VIEW_TYPE_PRIMARY_COLLECTION -> DeviceInfoActiveCollectionViewHolder(
                DeviceInfoActiveCollectionBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            ).apply {
                // Any tap on the active-collection view emits the single PrimaryCollectionClicked
                // event, provided the holder still sits on a PrimaryCollection row.
                activeCollection.setOnClickListener {
                    val position = adapterPosition
                    if (position != RecyclerView.NO_POSITION && getItem(position) is PrimaryCollection) {
                        events.onNext(PrimaryCollectionClicked)
                    }
                }
            }
            // TopSpacer rows are drawn with the no-items placeholder layout and get no binding
            // afterwards.
            VIEW_TYPE_NO_ITEMS -> NoItemsPlaceholderViewHolder(NoItemsPlaceholderBinding.inflate(inflater, parent, false))
            VIEW_TYPE_SEPARATOR -> SeparatorViewHolder(ListItemSeparatorBinding.inflate(inflater, parent, false))
            VIEW_TYPE_HEADER -> HeaderViewHolder(ListItemHeaderBinding.inflate(inflater, parent, false))
            VIEW_TYPE_COLLECTION -> CollectionManagerViewHolder(
                CollectionManagerListItemBinding.inflate(inflater, parent, false)
            ).apply {
                // The activity count and icon are hidden once at creation. bindCollection never
                // touches them, so they stay hidden for the holder's whole life.
                collectionSummary.numActivities.setVisibleOrElse(false)
                collectionSummary.activitiesIcon.setVisibleOrElse(false)
                // This fires for both user toggles and programmatic changes. The comparison with
                // the model's enabled flag drops changes that only echo the current model, so only
                // real differences become SwitchClicked events carrying the model and the new
                // state.
                collectionSwitch.setOnCheckedChangeListener { _, isChecked ->
                    val position = adapterPosition
                    if (position != RecyclerView.NO_POSITION) {
                        val item = getItem(adapterPosition)
                        if (item is CollectionItem.Collection && isChecked != item.collectionItemModel.collectionEnabled) {
                            events.onNext(SwitchClicked(item.collectionItemModel, isChecked))
                        }
                    }
                }

                // The row button only flips the switch. The event therefore always comes from the
                // checked listener above, and tapping the button or the switch produces the same
                // SwitchClicked.
                button.setOnClickListener {
                    val position = adapterPosition
                    if (position != RecyclerView.NO_POSITION) {
                        val item = getItem(position)
                        if (item is CollectionItem.Collection) {
                            collectionSwitch.isChecked = collectionSwitch.isChecked.not()
                        }
                    }
                }
            }
            // The help row, the primary help row and the two fixed-text rows below all share this
            // label layout under separate view types.
            VIEW_TYPE_SYNC_SETTINGS_HELP -> SyncSettingsHelpItemViewHolder(
                SyncSettingsHelpLabelBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )
            VIEW_TYPE_PRIMARY_COLLECTION_HELP -> SyncSettingsHelpItemViewHolder(
                SyncSettingsHelpLabelBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )
            // The text is set once at creation because onBindViewHolder has no branch for
            // EmptyState. A holder of this type always shows this description.
            VIEW_TYPE_EMPTY_STATE_SYNC_SETTINGS -> SyncSettingsHelpItemViewHolder(
                SyncSettingsHelpLabelBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            ).apply {
                text.setText(
                    R.string.message_sync_settings_description
                )
            }
            // The BottomSpacer row is a label with fixed text, set here and never rebound.
            NEW_LIST_EMPTY_SPACE_SYNC_SETTINGS -> SyncSettingsHelpItemViewHolder(
                SyncSettingsHelpLabelBinding.inflate(
                    inflater, parent, false
                )
            ).apply {
                text.setText(R.string.message_sync_to_device_description_alpha)
            }
            // The PrimarySpacer row reuses the header layout with a fixed title set at creation.
            NEW_LIST_EMPTY_SPACE_PRIMARY -> HeaderViewHolder(
                ListItemHeaderBinding.inflate(inflater, parent, false)
            ).apply {
                headerText.setText(R.string.title_primary_collection)
            }
            else -> throw IllegalStateException()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A full bind passes no payloads, which the overload below turns into Payload(true), that
        // is bits -1, so every part is drawn.
        onBindViewHolder(holder, position, emptyList())
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        // With payloads, DiffUtil may hand over several queued masks for one row, and these are
        // ORed together. Example: masks 2 and 32 give 34, which rebinds the switch and the
        // waypoint count.
        val bindings = if (payloads.isEmpty()) {
            Payload(true)
        } else {
            Payload(payloads.filterIsInstance<Int>().reduce { acc, curPayload -> acc or curPayload })
        }
        val item = getItem(position)
        // Separators, spacers and EmptyState have no branch here, because their content is fixed
        // when the holder is created.
        when {
            item is PrimaryCollection -> bindPrimaryCollection(holder as DeviceInfoActiveCollectionViewHolder, item, bindings)
            item is PrimaryCollectionHelp -> bindPrimaryCollectionHelp(holder as SyncSettingsHelpItemViewHolder, item, bindings)
            item is CollectionHeader -> bindCollectionHeader(holder as HeaderViewHolder, item, bindings)
            item is CollectionItem.Collection -> bindCollection(holder as CollectionManagerViewHolder, item.collectionItemModel, bindings)
            item is CollectionHelp -> bindCollectionHelp(holder as SyncSettingsHelpItemViewHolder, item, bindings)
            item is SyncSettingsSelector -> bindSyncSelector(holder as SyncSettingsSelectionViewHolder, item, bindings)
        }
    }

    /**
     * This wraps the bit mask as an inline value class, so each boolean reads one bit of the Int.
     * A value of -1 has every bit set, and 0 has none.
     */
    @JvmInline
    private value class Payload(val bitField: Int) {

        val bindPrimaryCollectionName: Boolean
            get() = bitField and MASK_PRIMARY_COLLECTION_NAME != 0

        val bindCollectionName: Boolean
            get() = bitField and MASK_COLLECTION_NAME != 0

        val bindCollectionEnabled: Boolean
            get() = bitField and MASK_COLLECTION_ENABLED != 0

        val bindNumWaypoints: Boolean
            get() = bitField and MASK_COLLECTION_WAYPOINTS != 0

        val bindNumCourses: Boolean
            get() = bitField and MASK_COLLECTION_COURSES != 0

        val bindNumTracks: Boolean
            get() = bitField and MASK_COLLECTION_SYNC_TRACKS != 0

        val bindNumRoutes: Boolean
            get() = bitField and MASK_COLLECTION_ROUTES != 0

        val bindCollectionHelp: Boolean
            get() = bitField and MASK_COLLECTION_HELP_MESSAGE != 0

        val bindSyncSelection: Boolean
            get() = bitField and MASK_SYNC_SELECTION != 0

        val bindCollectionHeader: Boolean
            get() = bitField and MASK_COLLECTION_HEADER != 0

        val bindPrimaryCollectionHelp: Boolean
            get() = bitField and MASK_COLLECTION_HEADER != 0

        val bindLargeCollection: Boolean
            get() = bitField and MASK_LARGE_COLLECTION != 0

        /**
         * Each constant is one bit in the range 0 to 9. Collection rows, the primary name and the
         * selector get specific bits from getChangePayload. All other kinds are only bound through
         * -1, which sets every bit.
         */
        companion object {
            const val MASK_COLLECTION_NAME = 1 shl 0
            const val MASK_COLLECTION_ENABLED = 1 shl 1
            const val MASK_COLLECTION_WAYPOINTS = 1 shl 5
            const val MASK_COLLECTION_SYNC_TRACKS = 1 shl 6
            const val MASK_COLLECTION_ROUTES = 1 shl 7
            const val MASK_LARGE_COLLECTION = 1 shl 8
            const val MASK_COLLECTION_COURSES = 1 shl 9
            const val MASK_COLLECTION_HELP_MESSAGE = 1 shl 2
            const val MASK_SYNC_SELECTION = 1 shl 4
            const val MASK_PRIMARY_COLLECTION_NAME = 1 shl 3
            const val MASK_COLLECTION_HEADER = 1 shl 2

            // -1 binds every part, 0 binds nothing
            operator fun invoke(value: Boolean) = Payload(if (value) -1 else 0)
        }
    }

    /**
     * Data subclasses compare by their fields and object subclasses are singletons. This equality
     * is what areContentsTheSame relies on.
     */
    sealed class CollectionItem {
        data class SyncSettingsSelector(val syncEverything: Boolean) : CollectionItem()

        data class PrimaryCollection(val name: String?, val enabled: Boolean) : CollectionItem()
        data class PrimaryCollectionHelp(val deviceName: String) : CollectionItem()

        data class CollectionHelp(val deviceName: String, val emptyCollectionList: Boolean, val showGcj02SyncWarning: Boolean) :
            CollectionItem()

        data class CollectionHeader(val deviceName: String) : CollectionItem()
        data class Collection(val collectionItemModel: CollectionItemModel) : CollectionItem() {

            /**
             * Sets one mask bit per field that differs between this row and the other. Example:
             * only numWaypoints changes (3 to 5) and the enabled flag flips, giving 32 or 2 = 34,
             * so just those two views are updated.
             */
            fun diff(other: Collection): Int =
                (if (collectionItemModel.collectionName != other.collectionItemModel.collectionName) Payload.MASK_COLLECTION_NAME else 0) or
                        (if (collectionItemModel.collectionEnabled != other.collectionItemModel.collectionEnabled) Payload.MASK_COLLECTION_ENABLED else 0) or
                        (if (collectionItemModel.numWaypoints != other.collectionItemModel.numWaypoints) Payload.MASK_COLLECTION_WAYPOINTS else 0) or
                        (if (collectionItemModel.numTracks != other.collectionItemModel.numTracks) Payload.MASK_COLLECTION_SYNC_TRACKS else 0) or
                        (if (collectionItemModel.numRoutes != other.collectionItemModel.numRoutes) Payload.MASK_COLLECTION_ROUTES else 0) or
                        (if (collectionItemModel.numCourses != other.collectionItemModel.numCourses) Payload.MASK_COLLECTION_COURSES else 0) or
                        (if (collectionItemModel.isLargeCollection() != other.collectionItemModel.isLargeCollection()) Payload.MASK_LARGE_COLLECTION else 0)
        }

        object Separator : CollectionItem()
        object TopSpacer : CollectionItem()
        // Header above the primary collection
        object PrimarySpacer : CollectionItem()
        object EmptyState : CollectionItem()
        object BottomSpacer : CollectionItem()
    }

    /**
     * Rows match purely by kind, so a Collection at one position is treated as the same item as
     * any other Collection. Changes then arrive as in-place content updates with a payload rather
     * than as moves.
     */
    private class ItemDiffCallback : DiffUtil.ItemCallback<CollectionItem>() {
        override fun areItemsTheSame(oldItem: CollectionItem, newItem: CollectionItem): Boolean {
            return (oldItem is PrimaryCollectionHelp && newItem is PrimaryCollectionHelp) ||
                    (oldItem is PrimaryCollection && newItem is PrimaryCollection) ||
                    (oldItem is CollectionItem.Collection && newItem is CollectionItem.Collection) ||
                    (oldItem is CollectionHelp && newItem is CollectionHelp) ||
                    (oldItem is CollectionHeader && newItem is CollectionHeader) ||
                    (oldItem is Separator && newItem is Separator) ||
                    (oldItem is TopSpacer && newItem is TopSpacer) ||
                    (oldItem is SyncSettingsSelector && newItem is SyncSettingsSelector) ||
                    (oldItem is EmptyState && newItem is EmptyState) ||
                    (oldItem is BottomSpacer && newItem is BottomSpacer) ||
                    (oldItem is PrimarySpacer && newItem is PrimarySpacer)
        }

        override fun areContentsTheSame(oldItem: CollectionItem, newItem: CollectionItem): Boolean {
            return oldItem == newItem
        }

        /**
         * Every path returns a non-null Int. For a matching PrimaryCollection or selector whose
         * watched field is unchanged the result is 0, which binds nothing. Any other kind gets -1,
         * which redraws all of its parts through the payload path.
         */
        override fun getChangePayload(
            oldItem: CollectionItem,
            newItem: CollectionItem
        ): Any? {
            return if (oldItem is CollectionItem.Collection && newItem is CollectionItem.Collection) {
                oldItem.diff(newItem)
            } else if (oldItem is PrimaryCollection && newItem is PrimaryCollection) {
                if (oldItem.name != newItem.name) Payload.MASK_PRIMARY_COLLECTION_NAME else 0
            } else if (oldItem is SyncSettingsSelector && newItem is SyncSettingsSelector) {
                if (oldItem.syncEverything != newItem.syncEverything) Payload.MASK_SYNC_SELECTION else 0
            } else {
                -1
            }
        }
    }

    /**
     * These are the values sent on eventStream. PrimaryCollectionClicked is a singleton with no
     * data.
     */
    sealed class CollectionEvent {
        object PrimaryCollectionClicked : CollectionEvent()
        data class SwitchClicked(val model: CollectionItemModel, val enabled: Boolean) :
            CollectionEvent()

        data class SyncSettingsChanged(val syncEverything: Boolean) : CollectionEvent()
    }

    /**
     * View type ids must stay distinct, because getItemViewType and onCreateViewHolder translate
     * between row kinds and layouts through these values.
     */
    companion object {
        private const val VIEW_TYPE_NO_ITEMS = 1
        private const val VIEW_TYPE_PRIMARY_COLLECTION = 2
        private const val VIEW_TYPE_PRIMARY_COLLECTION_HELP = 3
        private const val VIEW_TYPE_HEADER = 4
        private const val VIEW_TYPE_COLLECTION = 5
        private const val VIEW_TYPE_SYNC_SETTINGS_HELP = 6
        private const val VIEW_TYPE_SEPARATOR = 7
        private const val VIEW_TYPE_SYNC_SETTINGS_SELECTION = 8
        private const val VIEW_TYPE_EMPTY_STATE_SYNC_SETTINGS = 9
        private const val NEW_LIST_EMPTY_SPACE_SYNC_SETTINGS = 10
        private const val NEW_LIST_EMPTY_SPACE_PRIMARY = 11
    }
}
