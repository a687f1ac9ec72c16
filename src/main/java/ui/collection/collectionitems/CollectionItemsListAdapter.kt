/*
 * Turns collection item models into RecyclerView rows, with an optional message row about unsynced
 * activities at the top. submitList wraps the models into ListItems. It then either swaps the list
 * in with a full refresh, or computes a diff off the main thread through ItemsDiffCallback and
 * applies it on the main thread. The diff produces bit-flag payloads from changedFields, which
 * onBindViewHolder ORs together so that bindItem redraws only the changed parts of a row.
 * Selection, disabled items, mode and coordinate system are shared display state, and their
 * setters redraw every row.
 */
package ui.collection.collectionitems

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.CollectionItemBinding
import com.garmin.android.apps.explore.databinding.CollectionMessageItemBinding
import app.coordinates.DistanceFormatter
import app.coordinates.DurationFormatter
import app.coordinates.DisplayUnits.displayUnitFor
import geomath.CoordinateSystemCheck
import geomath.GeoCoordinateSystem
import java.util.Locale
import java.util.concurrent.TimeUnit
import rf.Distance
import rf.Speed
import ui.collection.collectionitems.CollectionItemsListAdapter.ListItem.CollectionListItem
import ui.collection.library.CollectionMessageViewHolder
import ui.setVisibleOrElse
import ui.settings.units.DistanceSystem
import ui.stringformat.SpeedFormatter
import app.settings2.UnitConversions.distanceSystemFor
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class CollectionItemsListAdapter(
    val speedFormatter: SpeedFormatter,
    val distanceFormatter: DistanceFormatter,
    val durationFormatter: DurationFormatter
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the diff that is still in flight; submitList disposes it before starting another, so
     * an older diff never lands after a newer list.
     */
    internal var pendingSubscription: Disposable? = null
    /**
     * ItemsDiffCallback reads this as the old list, so it must still match what is on screen when
     * a diff starts.
     */
    var items: List<ListItem> = listOf()
    internal var selectedItems: Set<CollectionItemModel> = setOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    internal var disabledItems: Set<CollectionItemModel> = setOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    internal var mode: Mode = Mode.VIEW
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var coordinateSystem: GeoCoordinateSystem = GeoCoordinateSystem.WGS84
        set(value) {
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }

    /**
     * This has no setter hook, so a change here shows only on rows bound afterwards.
     */
    var distanceSystem: DistanceSystem = distanceSystemFor(Locale.getDefault())

    var onClickItem: (CollectionItemModel) -> Unit = DefaultItemClickListener

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = onBindViewHolder(holder, position, emptyList())

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, rawPayloads: List<Any>) {
        val item: ListItem = items[position]
        // An empty payload list counts as no payload, which makes the row fully rebound. For
        // example, payloads [0x1, 0x4] combine to 0x5, which redraws the name and stats but not
        // the symbol. With no payloads the value is 0.inv(), which sets every bit.
        val payloads: List<Any>? = rawPayloads.takeUnless { it.isEmpty() }

        // Without payloads every part of the item is rebound
        val payload: Int = payloads?.filterIsInstance<Int>()?.reduce { first, second ->
            first or second
        } ?: 0.inv()

        // Only item rows are bound here; the message row gets its text once, in
        // onCreateViewHolder.
        when {
            item is CollectionListItem && holder is CollectionItemViewHolder -> bindItem(holder, item, payload)
        }
    }

    override fun getItemCount(): Int = items.size
    /**
     * These view type numbers must match the branches in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is CollectionListItem -> 0
        is ListItem.MessageItem -> 2
    }

    private fun bindItem(holder: CollectionItemViewHolder, item: CollectionListItem, changes: Int) {
        // Any non-zero change set refreshes the checkbox and the restricted icon, so even a
        // name-only payload updates them. Disabled items show as checked but can't be used, drawn
        // at half opacity.
        if (changes != 0) {
            val showCheckbox = mode == Mode.EDIT || mode == Mode.ADD_FROM
            with(holder.checkbox) {
                setVisibleOrElse(showCheckbox)
                isChecked = item.model in selectedItems || item.model in disabledItems
                isEnabled = item.model !in disabledItems
                alpha = if (item.model !in disabledItems) 1f else 0.5f
            }
            // This depends on the adapter-wide coordinateSystem, which is why that setter redraws
            // all rows when the value changes.
            holder.restrictedIcon.setVisibleOrElse(item.model.position.coordinateSystem.let { !CoordinateSystemCheck.needsConversion(it, coordinateSystem) })
        }
        if (changes and SYMBOL_NAME_PAYLOAD != 0) {
            // A null name is shown as an empty title.
            holder.iconButton.titleText = item.model.name ?: ""
        }
        if (changes and SYMBOL_PAYLOAD != 0) {
            holder.iconButton.setListItemSymbol(item.model)
        }
        if (changes and SYMBOL_STATS_PAYLOAD != 0) {
            holder.iconButton.showStats = item.showStats
            // Speed, distance and duration are each formatted only when present, and a missing one
            // is passed to setStats as null.
            if (item.showStats) {
                val formattedSpeed = item.model.averageSpeed?.toFloat()?.let {
                    // The speed unit follows distanceSystem and is shown with one decimal.
                    speedFormatter.format(Speed(it.toDouble()), speedFormatter.speedUnitFor(distanceSystem), SpeedFormatter.SpeedDecimalFormat.OneDecimal)
                }
                val formattedDistance = item.model.distance?.toDouble()?.let { distanceMeters ->
                    val distance = Distance(distanceMeters)
                    // The display unit depends on both distanceSystem and the size of the distance
                    // itself.
                    distanceFormatter.formatWithLabel(distance, displayUnitFor(distanceSystem, distance))
                }
                // The duration is held in seconds and formatHms takes milliseconds. For example,
                // 90 becomes 90000 ms before formatting.
                val formattedTime = item.model.duration?.let { TimeUnit.SECONDS.toMillis(it.toLong()) }?.let(durationFormatter::formatHms)
                holder.iconButton.setStats(formattedSpeed, formattedDistance, formattedTime)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> CollectionItemBinding.inflate(inflater, parent, false).let { binding ->
                CollectionItemViewHolder(binding).apply {
                    selectButton.setOnClickListener {
                        // The position is read at click time so the click follows moved rows;
                        // getOrNull and the safe cast ignore clicks with a stale or invalid
                        // position.
                        val item = items.getOrNull(adapterPosition) as? CollectionListItem
                        if (item != null) {
                            onClickItem(item.model)
                        }
                    }
                    iconButton.isClickable = false
                }
            }
            2 -> CollectionMessageItemBinding.inflate(inflater, parent, false).let { binding ->
                CollectionMessageViewHolder(binding).apply {
                    // The message is fixed text, so it is set once here and never rebound.
                    messageView.text = binding.root.context.getString(R.string.message_activities_not_synced_to_device)
                }
            }
            else -> error("Invalid view type $viewType")
        }
    }

    fun submitList(
        newList: List<CollectionItemModel>,
        animate: Boolean = true,
        showNotSyncedMessage: Boolean = false,
        showActivityStats: Boolean = false
    ) {
        // When the message row is requested it comes first, so 3 models give 4 rows with the
        // message at index 0. Stats are turned on only for ACTIVITY items, and only when
        // showActivityStats is true.
        val list: List<ListItem> = listOfNotNull<ListItem>(if (showNotSyncedMessage) ListItem.MessageItem else null) +
            newList.map { model -> CollectionListItem(model, showActivityStats && model.itemType == ItemType.ACTIVITY) }
        if (animate) {
            pendingSubscription?.dispose()
            // The diff is calculated off the main thread and applied on it
            pendingSubscription = Single.fromCallable { DiffUtil.calculateDiff(ItemsDiffCallback(this, list)) }
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { diffResult ->
                    items = list
                    // The items field is assigned before dispatching, because the bindings
                    // triggered by dispatchUpdatesTo read the new list.
                    diffResult.dispatchUpdatesTo(this)
                }
        } else {
            items = list
            // Without animation there are no payloads, so every row is rebound in full.
            notifyDataSetChanged()
        }
    }

    sealed class ListItem {
        object MessageItem : ListItem()

        data class CollectionListItem(val model: CollectionItemModel, val showStats: Boolean) : ListItem() {
            /**
             * Builds a bitmask of the field groups that differ from other. For example, a rename
             * plus a new distance gives 0x1 or 0x4 = 0x5, and 0 means none of the compared fields
             * changed.
             */
            fun changedFields(other: CollectionListItem): Int {
                var payload = 0
                if (model.name != other.model.name) {
                    payload = payload or SYMBOL_NAME_PAYLOAD
                }
                if (model.itemType != other.model.itemType ||
                    model.rawSymbol != other.model.rawSymbol ||
                    model.colorIndex != other.model.colorIndex ||
                    model.sport != other.model.sport ||
                    model.subSport != other.model.subSport ||
                    model.assetType != other.model.assetType
                ) {
                    payload = payload or SYMBOL_PAYLOAD
                }
                // Turning stats on or off counts as a stats change even when the numbers are
                // equal.
                if (showStats != other.showStats ||
                    model.averageSpeed != other.model.averageSpeed ||
                    model.distance != other.model.distance ||
                    model.duration != other.model.duration
                ) {
                    payload = payload or SYMBOL_STATS_PAYLOAD
                }
                return payload
            }
        }
    }

    companion object {
        /**
         * Each flag uses its own bit, so flags combined with OR can still be told apart.
         */
        private const val SYMBOL_NAME_PAYLOAD = 0x1
        private const val SYMBOL_PAYLOAD = 0x2
        private const val SYMBOL_STATS_PAYLOAD = 0x4
    }
}
