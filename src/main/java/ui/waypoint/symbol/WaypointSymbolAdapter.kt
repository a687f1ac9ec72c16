/*
 * Binds a list of headings and symbol items to RecyclerView rows and turns taps on symbol buttons
 * into a stream of selected Symbols. ListAdapter diffs each submitted list with
 * SymbolDiffCallback. Each item's viewType, 1 for a heading and 0 for a symbol, picks which holder
 * onCreateViewHolder inflates. Each symbol holder's click stream looks up the holder's current
 * item at tap time and pushes its Symbol into a PublishSubject, exposed read-only as
 * selectionClicks.
 */
package ui.waypoint.symbol

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.display.getSymbolIcon
import com.garmin.android.apps.explore.databinding.WaypointSymbolCategoryDividerBinding
import com.garmin.android.apps.explore.databinding.WaypointSymbolItemBinding
import com.garmin.explore.assets.Symbol
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.view.detaches
import io.reactivex.subjects.PublishSubject
import java.util.Optional
import ui.waypoint.symbol.WaypointSymbolViewHolder.CategoryDividerViewHolder
import ui.waypoint.symbol.WaypointSymbolViewHolder.SymbolViewHolder

class WaypointSymbolAdapter(
    private val resources: Resources,
    private val waypointStringResources: SymbolLabelResolver,
) : ListAdapter<WaypointSymbolListItem, WaypointSymbolViewHolder>(SymbolDiffCallback()) {

    /**
     * A PublishSubject keeps no history, so only subscribers present at the moment of a tap
     * receive it. hide() stops callers from pushing values in.
     */
    private val selectionSubject: PublishSubject<Symbol> = PublishSubject.create()
    val selectionClicks = selectionSubject.hide()

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return item.viewType
    }

    /**
     * Gives empty for NO_POSITION, when the holder is not bound to a position, and for heading
     * rows, because only Item carries a symbol.
     */
    private fun getItemOptional(position: Int): Optional<Symbol> {
        return if (position == RecyclerView.NO_POSITION) {
            Optional.empty()
        } else {
            val item = getItem(position) as? WaypointSymbolListItem.Item
            Optional.ofNullable(item?.symbol)
        }
    }

    override fun onBindViewHolder(holder: WaypointSymbolViewHolder, position: Int) {
        val item = getItem(position)
        // The holder kind and the item kind are checked separately; if they disagree, the row is
        // left unbound instead of throwing.
        when (holder) {
            is CategoryDividerViewHolder -> {
                if (item is WaypointSymbolListItem.Heading) {
                    holder.title.setText(item.category.categoryTitleRes())
                }
            }
            is SymbolViewHolder -> {
                // populate the subviews of SymbolViewHolder
                if (item is WaypointSymbolListItem.Item) {
                    holder.button.setImageResource(item.symbol.getSymbolIcon())
                    // The same resolved label serves as both the accessibility description and the
                    // tooltip, so the two always match.
                    waypointStringResources.resolveLabel(item.symbol).let {
                        holder.button.contentDescription = it
                        setTooltip(holder, it)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WaypointSymbolViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            // Only 1 (header) and 0 (symbol) are accepted. Any other value returned by viewType
            // throws below.
            1 -> {
                WaypointSymbolCategoryDividerBinding.inflate(inflater, parent, false).run {
                    CategoryDividerViewHolder(this)
                }
            }
            0 -> {
                WaypointSymbolItemBinding.inflate(inflater, parent, false).let {
                    SymbolViewHolder(it).also { holder ->
                        holder.button.clicks()
                            .map {
                                // The position is read at click time, not at creation, because a
                                // recycled holder shows different positions over its life.
                                getItemOptional(holder.adapterPosition)
                            }
                            .filter {
                                it.isPresent
                            }
                            .map {
                                it.get()
                            }
                            .takeUntil(parent.detaches())
                            .subscribe(selectionSubject)
                    }
                }
            }
            else -> {
                throw IllegalStateException("viewType: $viewType")
            }
        }
    }

    private fun setTooltip(holder: SymbolViewHolder, text: String?) {
        holder.button.tooltipText = text
    }

    /**
     * Items count as the same only when fully equal, so any change to an item is diffed as a
     * removal plus an insertion rather than an in-place update.
     */
    class SymbolDiffCallback : DiffUtil.ItemCallback<WaypointSymbolListItem>() {
        override fun areItemsTheSame(
            oldItem: WaypointSymbolListItem,
            newItem: WaypointSymbolListItem,
        ) = oldItem == newItem

        override fun areContentsTheSame(
            oldItem: WaypointSymbolListItem,
            newItem: WaypointSymbolListItem,
        ) = oldItem == newItem
    }
}
