/*
 * Shows map types, map packages and a footer in a RecyclerView list, and turns taps on them into
 * download events. Items are submitted through ListAdapter. DiffCallback matches old and new items
 * and asks each type or package item for a bit mask of what changed, which reaches the adapter as
 * a bind payload. bindViewWithPayloads ORs those masks, and each type-specific bind method
 * refreshes only the sections whose bit is set; -1 means a full bind. Clicks go into one relay
 * that callers read through events; the adapter never changes the list itself.
 */
package ui.map.download

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.MapDownloadListItemBinding
import com.garmin.android.apps.explore.databinding.MapDownloadListItemFooterBinding
import com.garmin.android.apps.explore.databinding.MapDownloadListItemHeaderBinding
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable

import ui.setSelectableItemBackground
import ui.setVisibleOrElse

import app.mapdownload.FileSizes

/**
 * context supplies strings, colors and size formatting. pageType only changes description text: on
 * the AvailableUpdates page, type rows show an update count or an "updated" size instead of the
 * plain size.
 */
class MapDownloadListAdapter(
    private val context: Context,
    private val pageType: DownloadFragmentViewType
) : ListAdapter<MapDownloadListItem, MapDownloadListItemViewHolder>(MapDownloadListAdapter.DiffCallback()) {

    /**
     * A PublishRelay never terminates, so a click can never end the stream with an error. It
     * replays nothing, so subscribers see only clicks made after they subscribe.
     */
    private val relay: PublishRelay<MapDownloadEvent> = PublishRelay.create()
    /**
     * hide() exposes only the Observable side, so subscribers cannot push events of their own into
     * the relay.
     */
    val events: Observable<MapDownloadEvent> = relay.hide()

    /**
     * A full bind is routed through the payload path with an empty list, which becomes the
     * all-bits mask -1.
     */
    override fun onBindViewHolder(holder: MapDownloadListItemViewHolder, position: Int) = bindView(holder, position)

    /**
     * RecyclerView calls this overload with the payloads DiffCallback.getChangePayload produced;
     * an empty list still means a full bind.
     */
    override fun onBindViewHolder(holder: MapDownloadListItemViewHolder, position: Int, payloads: MutableList<Any>) =
            bindViewWithPayloads(holder, position, payloads)

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): MapDownloadListItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (type) {
            // Map type rows reuse the header layout but get the expandable holder, which has a
            // chevron and a row click.
            VIEW_TYPE_EXPANDABLE_HEADER -> MapDownloadListItemViewHolder.ExpandableHeaderViewHolder(
                MapDownloadListItemHeaderBinding.inflate(inflater, parent, false)
            )
            VIEW_TYPE_ITEM -> MapDownloadListItemViewHolder.Package(
                MapDownloadListItemBinding.inflate(inflater, parent, false)
            )
            // Base packages inflate the same header binding as map types but use the BasePackage
            // holder; bindPackage's casts depend on this pairing.
            VIEW_TYPE_HEADER -> MapDownloadListItemViewHolder.BasePackage(
                MapDownloadListItemHeaderBinding.inflate(inflater, parent, false)
            )
            VIEW_TYPE_FOOTER -> {
                val vh = MapDownloadListItemViewHolder.FooterViewHolder(
                    MapDownloadListItemFooterBinding.inflate(inflater, parent, false)
                )
                // The footer listener is set once here, not on bind, because DismissEvent carries
                // no item data.
                vh.toggleExpandButton.setOnClickListener { onFooterClick(it) }

                vh
            }
            else -> throw IllegalStateException("view type : $type")
        }
    }

    /**
     * Each type must map to a constant handled in onCreateViewHolder; isBasePackage decides which
     * holder class bindPackage may cast to.
     */
    override fun getItemViewType(position: Int): Int = when (val item = getItem(position)) {
        is MapDownloadListItemPackage -> if (item.isBasePackage) VIEW_TYPE_HEADER else VIEW_TYPE_ITEM
        is MapDownloadListItemType -> VIEW_TYPE_EXPANDABLE_HEADER
        is MapDownloadListItemFooter -> VIEW_TYPE_FOOTER
        else -> throw IllegalStateException("Illegal item type ($item)")
    }

    private fun onFooterClick(v: View) = relay.accept(MapDownloadEvent.DismissEvent)

    /**
     * These handlers emit only the package id or map type of the captured item. If a newer item
     * for the same row skips the 0x10 rebind, an old listener still sends the right key, because
     * DiffCallback only pairs items with equal id or type.
     */
    private fun onPackageDownloadClick(item: MapDownloadListItemPackage, v: View) =
        relay.accept(MapDownloadEvent.DownloadMapPackageEvent(item.id))

    private fun onPackageStopClick(item: MapDownloadListItemPackage, v: View) =
        relay.accept(MapDownloadEvent.CancelDownloadOfPackageEvent(item.id))

    private fun onTypeDownloadClick(item: MapDownloadListItemType, v: View) =
        relay.accept(MapDownloadEvent.DownloadMapTypeEvent(item.type))

    private fun onTypeStopClick(item: MapDownloadListItemType, v: View) =
        relay.accept(MapDownloadEvent.CancelDownloadOfTypeEvent(item.type))

    private fun onNeedZoomClick(v: View) =
        relay.accept(MapDownloadEvent.ShowAllTypesEvent)

    private fun onTypeItemClick(item: MapDownloadListItemType, v: View) =
        relay.accept(MapDownloadEvent.SelectTypeEvent(item.type))

    /**
     * This binds every section, the same as a payload of -1.
     */
    private fun bindView(holder: MapDownloadListItemViewHolder, pos: Int) = bindViewWithPayloads(holder, pos, emptyList())

    private fun bindViewWithPayloads(holder: MapDownloadListItemViewHolder, pos: Int, payloads: List<Any>) {
        // combine the payload flags, if any, and deal with them in each type specific bind method;
        // -1 rebinds everything
        val payload: Int = if (payloads.isEmpty()) -1 else {
            // OR-ing merges changes that were queued before the bind. For example, payloads [2, 8]
            // give 10, which refreshes only the description and the progress.
            payloads.asSequence().filterIsInstance<Int>().reduce { a, b -> a or b }
        }

        // The holder casts rely on getItemViewType having given each item kind its matching holder
        // class.
        when (val item = getItem(pos)) {
            is MapDownloadListItemPackage -> bindPackage(holder, item, payload)
            is MapDownloadListItemType -> bindType(holder as MapDownloadListItemViewHolder.ExpandableHeaderViewHolder, item, payload)
            is MapDownloadListItemFooter -> bindFooter(holder as MapDownloadListItemViewHolder.FooterViewHolder, item)
        }
    }

    private fun bindFooter(
        holder: MapDownloadListItemViewHolder.FooterViewHolder,
        item: MapDownloadListItemFooter
    ) {
        // The footer label reflects whether the type list is expanded; the click itself only emits
        // DismissEvent.
        if (item.isExpanded)
            holder.toggleExpandButton.text = context.getString(R.string.button_title_show_fewer_map_types)
        else
            holder.toggleExpandButton.text = context.getString(R.string.button_title_show_more_map_types)
    }

    /**
     * Bits: 1 name, 2 description, 4 progress bar and icon, 8 progress value, 0x10 listeners and
     * clickability. Each block fully sets the views it touches, so a recycled holder keeps nothing
     * from its previous row for those bits.
     */
    private fun bindType(
        holder: MapDownloadListItemViewHolder.ExpandableHeaderViewHolder,
        item: MapDownloadListItemType,
        payload: Int
    ) {
        // name
        if ((payload and 1) != 0)
            holder.nameText.text = item.name

        // description
        if ((payload and 2) != 0) {
            when (item.itemState) {
                MapDownloadItemState.DOWNLOAD -> {
                    holder.descriptionText.setVisibleOrElse(true)
                    // The size is formatted once and shown alone, or embedded in the update-count
                    // text on the updates page.
                    val sizeString = FileSizes.formatShortSize(context, item.size)

                    holder.descriptionText.text = if (pageType == DownloadFragmentViewType.AvailableUpdates) {
                        // progress.remaining is used both to pick the plural form and as its first
                        // argument. For example, 3 remaining and a size of 12 MB yield the plural
                        // text for 3 with 3 and the size.
                        val count = item.progress.remaining.toInt()
                        context.resources.getQuantityString(R.plurals.label_map_updates_available_with_size, count, count, sizeString)
                    } else
                        sizeString
                }
                MapDownloadItemState.NEED_ZOOM -> {
                    holder.descriptionText.setVisibleOrElse(true)
                    holder.descriptionText.text = context.getString(R.string.label_too_many_maps)
                }
                MapDownloadItemState.IN_PROGRESS -> {
                    holder.descriptionText.setVisibleOrElse(true)
                    holder.descriptionText.text =
                            FileSizes.formatSizeRange(context, item.progress.completed, item.progress.total)
                }
                MapDownloadItemState.PAUSED -> {
                    holder.descriptionText.setVisibleOrElse(true)
                    holder.descriptionText.text =
                            FileSizes.formatSizeRange(context, item.progress.completed, item.progress.total)
                }
                MapDownloadItemState.COMPLETE -> {
                    holder.descriptionText.setVisibleOrElse(true)

                    // On the updates page a finished type shows its total size from progress.total
                    // rather than item.size.
                    holder.descriptionText.text = if (pageType == DownloadFragmentViewType.AvailableUpdates) {
                        val size = FileSizes.formatShortSize(context, item.progress.total)
                        context.getString(R.string.label_updated_with_size, size)
                    } else
                        context.getString(R.string.label_all_downloaded)

                }
                else -> {
                    // Any state not listed above, such as NONE or FAILED, hides the description.
                    holder.descriptionText.setVisibleOrElse(false)
                }
            }
        }

        // state
        if ((payload and 4) != 0) {
            // The bar is shown while paused too, so the partial progress stays visible.
            holder.progressBar.setVisibleOrElse(
                    item.itemState == MapDownloadItemState.IN_PROGRESS || item.itemState == MapDownloadItemState.PAUSED)

            // Level 0 picks the map-type icons; enabled keeps its default of true, so type icons
            // are hidden only for NONE.
            applyIconState(holder.iconView, item.itemState, 0)
        }

        // progress
        if ((payload and 8) != 0) {
            // Any percent outside 0..100, for example -1, is shown as an empty bar.
            if (item.progress.percent in 0..100)
                holder.progressBar.progress = item.progress.percent
            else holder.progressBar.progress = 0
        }

        // listeners
        if ((payload and 0x10) != 0) {
            // Every state sets a listener or clears it, so a recycled icon never keeps a handler
            // from another row.
            when (item.itemState) {
                MapDownloadItemState.DOWNLOAD ->
                    holder.iconView.setOnClickListener { onTypeDownloadClick(item, it) }
                MapDownloadItemState.IN_PROGRESS,
                MapDownloadItemState.PAUSED ->
                    holder.iconView.setOnClickListener { onTypeStopClick(item, it) }
                MapDownloadItemState.NEED_ZOOM ->
                    holder.iconView.setOnClickListener { onNeedZoomClick(it) }
                else ->
                    holder.iconView.setOnClickListener(null)
            }

            holder.chevronView.setVisibleOrElse(item.isClickable)

            // Non-clickable rows clear the row listener and replace the ripple background with a
            // flat color, undoing what an earlier clickable binding may have set.
            if (item.isClickable) {
                holder.itemView.setOnClickListener { onTypeItemClick(item, it) }
                holder.itemView.setBackgroundResource(R.drawable.selectable_widget_background)
            } else {
                holder.itemView.setOnClickListener(null)
                holder.itemView.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.app_widget_background
                    )
                )
            }
        }
    }

    /**
     * Uses the same bits as bindType plus 0x20, which reapplies only the icon. isHeader picks the
     * BasePackage or Package holder for every view lookup.
     */
    private fun bindPackage(holder: MapDownloadListItemViewHolder, mdlip: MapDownloadListItemPackage, payloads: Int) {
        val isHeader = mdlip.isBasePackage

        // name
        if ((payloads and 1) != 0) {
            val name = if (isHeader) {
                (holder as MapDownloadListItemViewHolder.BasePackage).nameText
            } else {
                (holder as MapDownloadListItemViewHolder.Package).nameText
            }

            name.text = mdlip.name
        }

        // description
        if ((payloads and 2) != 0) {
            if (isHeader) {
                val hvh = holder as MapDownloadListItemViewHolder.BasePackage
                // Header packages split the text: the description is hidden while a download is
                // offered, and the size is hidden during progress, where the description shows the
                // range instead.
                hvh.descriptionText.setVisibleOrElse(mdlip.itemState != MapDownloadItemState.DOWNLOAD)
                hvh.sizeText.setVisibleOrElse(mdlip.itemState != MapDownloadItemState.IN_PROGRESS
                        && mdlip.itemState != MapDownloadItemState.PAUSED)

                when (mdlip.itemState) {
                    MapDownloadItemState.DOWNLOAD ->
                        hvh.sizeText.text = FileSizes.formatShortSize(context, mdlip.size)
                    // Package progress is measured against the package size, not progress.total
                    // as for map types.
                    MapDownloadItemState.IN_PROGRESS,
                    MapDownloadItemState.PAUSED ->
                        hvh.descriptionText.text =
                                FileSizes.formatSizeRange(
                                    context,
                                    mdlip.progress.completed,
                                    mdlip.size
                                )
                    // A downloaded header shows both its size and a "downloaded" label. States in
                    // the empty else branch leave both texts as they were.
                    MapDownloadItemState.COMPLETE -> {
                        hvh.sizeText.text = FileSizes.formatShortSize(context, mdlip.size)
                        hvh.descriptionText.text = context.getString(R.string.label_downloaded)
                    }
                    else -> {}
                }
            } else {
                // Plain packages have one description line that always gets text: a range during
                // progress, a label when complete, and the short size otherwise.
                val description = (holder as MapDownloadListItemViewHolder.Package).descriptionText

                description.text = when (mdlip.itemState) {
                    MapDownloadItemState.IN_PROGRESS,
                    MapDownloadItemState.PAUSED ->
                        FileSizes.formatSizeRange(context, mdlip.progress.completed, mdlip.size)
                    MapDownloadItemState.COMPLETE -> context.getString(R.string.label_downloaded)
                    else ->FileSizes.formatShortSize(context, mdlip.size)
                }
            }
        }

        // state
        if ((payloads and 4) != 0) {
            val progressBar = if (isHeader) {
                (holder as MapDownloadListItemViewHolder.BasePackage).progressBar
            } else {
                (holder as MapDownloadListItemViewHolder.Package).progressBar
            }

            val icon =
                    if (isHeader) (holder as MapDownloadListItemViewHolder.BasePackage).iconView
                    else (holder as MapDownloadListItemViewHolder.Package).iconView

            // The bar stays visible while paused so the progress reached remains on screen.
            progressBar.setVisibleOrElse(mdlip.itemState == MapDownloadItemState.IN_PROGRESS
                    || mdlip.itemState == MapDownloadItemState.PAUSED)

            // showDownloadIcon is passed as enabled; when it is false, the icon is hidden in every
            // state except IN_PROGRESS.
            applyIconState(icon, mdlip.itemState, 1, mdlip.showDownloadIcon)
        }

        // progress
        if ((payloads and 8) != 0) {
            val probar = if (isHeader) {
                (holder as MapDownloadListItemViewHolder.BasePackage).progressBar
            } else {
                (holder as MapDownloadListItemViewHolder.Package).progressBar
            }

            // Values outside 0..100 reset the bar to 0 instead of being passed through.
            if (mdlip.progress.percent in 0..100)
                probar.progress = mdlip.progress.percent
            else probar.progress = 0
        }

        // listeners
        if ((payloads and 0x10) != 0) {
            val icon = if (isHeader) (holder as MapDownloadListItemViewHolder.BasePackage).iconView
            else (holder as MapDownloadListItemViewHolder.Package).iconView

            // Only offered or running downloads get a tap action; every other state clears the
            // listener, so recycled icons do nothing.
            when (mdlip.itemState) {
                MapDownloadItemState.DOWNLOAD -> icon.setOnClickListener { onPackageDownloadClick(mdlip, it) }
                MapDownloadItemState.IN_PROGRESS,
                MapDownloadItemState.PAUSED ->
                    icon.setOnClickListener { onPackageStopClick(mdlip, it) }
                else -> icon.setOnClickListener(null)
            }
        }

        // icon
        if ((payloads and 0x20) != 0) {
            // Bit 0x20 lets a change to showDownloadIcon redraw the icon without touching the
            // progress bar.
            val icon =
                    if (isHeader) (holder as MapDownloadListItemViewHolder.BasePackage).iconView
                    else (holder as MapDownloadListItemViewHolder.Package).iconView
            applyIconState(icon, mdlip.itemState, 1, mdlip.showDownloadIcon)
        }
    }

    // level: 0 for a map type, 1 for a package
    private fun applyIconState(
        view: ImageView,
        state: MapDownloadItemState,
        level: Int,
        enabled: Boolean = true
    ) {
        // NONE hides the icon and skips setting the drawable, tint and background.
        if (state == MapDownloadItemState.NONE) {
            view.setVisibleOrElse(false)
            return
        } else {
            // For example, DOWNLOAD with enabled false hides the icon, but IN_PROGRESS stays
            // visible so the stop action can still be reached.
            view.setVisibleOrElse(enabled || state == MapDownloadItemState.IN_PROGRESS)
        }

        val drawRes: Int
        val desc: String

        // Level only matters for DOWNLOAD and COMPLETE, where map types get the "all" variants.
        // Any other unlisted state falls back to the package-complete icon and description.
        when (state) {
            MapDownloadItemState.DOWNLOAD -> {
                if (level == 0) {
                    desc = context.getString(R.string.map_download_type_download_content_description)
                    drawRes = R.drawable.ic_earthmate_download_all
                } else {
                    desc = context.getString(R.string.map_download_package_download_content_description)
                    drawRes = R.drawable.ic_earthmate_download
                }
            }
            MapDownloadItemState.IN_PROGRESS -> {
                desc = context.getString(R.string.map_download_stop_content_description)
                drawRes = R.drawable.ic_stop_black_24dp
            }
            MapDownloadItemState.PAUSED -> {
                desc = context.getString(R.string.map_download_paused_content_description)
                drawRes = R.drawable.ic_portable_wifi_off_black_24dp
            }
            MapDownloadItemState.COMPLETE -> {
                if (level == 0) {
                    desc = context.getString(R.string.map_download_type_completed_content_description)
                    drawRes = R.drawable.ic_done_all_24dp
                } else {
                    desc = context.getString(R.string.map_download_package_completed_content_description)
                    drawRes = R.drawable.ic_done_black_24dp
                }
            }
            MapDownloadItemState.NEED_ZOOM -> {
                desc = context.getString(R.string.map_download_need_zoom_content_description)
                drawRes = R.drawable.ic_zoom_in_black_24dp
            }
            MapDownloadItemState.FAILED -> {
                desc = context.getString(R.string.map_download_failed_content_description)
                drawRes = R.drawable.ic_sync_problem_black_24dp
            }
            else -> {
                desc = context.getString(R.string.map_download_package_completed_content_description)
                drawRes = R.drawable.ic_done_black_24dp
            }
        }

        view.setImageResource(drawRes)
        view.contentDescription = desc

        // Completed icons get the disabled tint and no ripple, matching the missing click
        // listener. Every other state restores the primary tint and a selectable background on the
        // recycled view.
        if (state == MapDownloadItemState.COMPLETE) {
            view.setColorFilter(ContextCompat.getColor(context, R.color.disabled_icon_tint), PorterDuff.Mode.SRC_IN)
            view.background = null
        } else {
            view.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary), PorterDuff.Mode.SRC_IN)
            view.setSelectableItemBackground(false)
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<MapDownloadListItem>() {
        override fun areItemsTheSame(oldItem: MapDownloadListItem, newItem: MapDownloadListItem): Boolean = itemsMatch(oldItem, newItem)
        override fun areContentsTheSame(oldItem: MapDownloadListItem, newItem: MapDownloadListItem): Boolean = contentsMatch(oldItem, newItem)

        override fun getChangePayload(oldItem: MapDownloadListItem, newItem: MapDownloadListItem): Any? = diffPayload(oldItem, newItem)

        /**
         * Types match by type and packages by id, so content changes become change payloads
         * instead of remove and insert. Any two footers match, so there is at most one footer row
         * identity.
         */
        private fun itemsMatch(oldItem: MapDownloadListItem, newItem: MapDownloadListItem): Boolean =
            (oldItem is MapDownloadListItemType && newItem is MapDownloadListItemType && oldItem.type == newItem.type)
                ||
                (oldItem is MapDownloadListItemPackage && newItem is MapDownloadListItemPackage && oldItem.id == newItem.id)
                ||
                (oldItem is MapDownloadListItemFooter && newItem is MapDownloadListItemFooter)
                ||
                oldItem == newItem


        /**
         * Relies on the items' equals; only pairs that match but differ here reach
         * getChangePayload.
         */
        private fun contentsMatch(oldItem: MapDownloadListItem, newItem: MapDownloadListItem): Boolean = oldItem == newItem

        /**
         * The item's own diff result is used unchanged as the bit mask for the bind methods.
         * Footers and mixed pairs return -1, which forces a full bind.
         */
        private fun diffPayload(oldItem: MapDownloadListItem, newItem: MapDownloadListItem): Int {
            return when {
                oldItem is MapDownloadListItemType && newItem is MapDownloadListItemType ->
                    oldItem.diff(newItem)
                oldItem is MapDownloadListItemPackage && newItem is MapDownloadListItemPackage ->
                    oldItem.diff(newItem)
                else -> -1
            }
        }
    }

    /**
     * View type codes returned by getItemViewType; onCreateViewHolder throws for any other value.
     */
    companion object {
        private const val VIEW_TYPE_EXPANDABLE_HEADER = 0
        private const val VIEW_TYPE_ITEM = 1
        private const val VIEW_TYPE_HEADER = 2
        private const val VIEW_TYPE_FOOTER = 3
    }
}
