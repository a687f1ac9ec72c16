/*
 * Shows online-find results in a RecyclerView, and ListAdapter uses OnlineFindResultDiffCallback
 * to work out row changes when a new list is submitted. Each row shows a title, an optional
 * subtitle and an icon whose tint depends on the item. A tap on a row reports that row's model
 * through onItemClick, which does nothing until a handler is assigned.
 */
package ui.onlinefind

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.OnlineFindResultListItemBinding
import app.display.LineColorResources

class OnlineFindResultAdapter :
    ListAdapter<OnlineFindResultModel, OnlineFindResultViewHolder>(OnlineFindResultDiffCallback()) {

    var onItemClick: (OnlineFindResultModel) -> Unit = IgnoreItemClick

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OnlineFindResultViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = OnlineFindResultListItemBinding.inflate(inflater, parent, false)

        val viewHolder = OnlineFindResultViewHolder(binding)
        // The position is read at click time rather than bind time, so it stays current after
        // moves. When it is -1 (RecyclerView's NO_POSITION, for example during a removal), an
        // empty model is passed instead.
        binding.root.setOnClickListener { onItemClick(if (viewHolder.adapterPosition > -1) getItem(viewHolder.adapterPosition) else OnlineFindResultModel()) }

        return viewHolder
    }

    override fun onBindViewHolder(holder: OnlineFindResultViewHolder, position: Int) {
        val itemData = getItem(position)
        holder.titleView.text = itemData.title

        val subtitle = itemData.subtitle
        // A null or blank subtitle hides the view. Otherwise each HTML break becomes a space, so
        // "A<br/>B" shows as "A B".
        if (subtitle?.isBlank() == false) {
            holder.subtitleView.text = subtitle.replace("<br/>", " ")
            holder.subtitleView.visibility = View.VISIBLE
        } else {
            holder.subtitleView.text = ""
            holder.subtitleView.visibility = View.GONE
        }

        holder.iconView.setImageResource(itemData.icon)
        // The tint is chosen in order: the item's line colour, then the inactive tint for
        // collections, otherwise none. The filter must be cleared because a recycled holder keeps
        // the previous row's tint.
        val lineColor = itemData.lineColor
        if (lineColor != null) {
            holder.iconView.setColorFilter(LineColorResources.getArgbColor(lineColor))
        } else {
            when (itemData.resultType) {
                MediaType.COLLECTION -> holder.iconView.setColorFilter(ContextCompat.getColor(holder.binding.root.context, R.color.inactive_icon_tint))
                else -> holder.iconView.clearColorFilter()
            }
        }
    }
}
