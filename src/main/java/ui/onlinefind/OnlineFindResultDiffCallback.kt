/*
 * Tells RecyclerView's list diffing which result items stand for the same entry, and whether a
 * matched entry needs to be drawn again.
 */
package ui.onlinefind

import androidx.recyclerview.widget.DiffUtil

/**
 * [DiffUtil.ItemCallback] implementation for [OnlineFindResultModel] items
 */
class OnlineFindResultDiffCallback : DiffUtil.ItemCallback<OnlineFindResultModel>() {
    /**
     * Items match if they are the same object or share a non-null resultId, so two items that both
     * have a null id match only by identity.
     */
    override fun areItemsTheSame(oldItem: OnlineFindResultModel, newItem: OnlineFindResultModel): Boolean {
        return oldItem === newItem ||
                (oldItem.resultId != null && oldItem.resultId == newItem.resultId)
    }

    /**
     * Only the shown fields are compared, so a change in position alone does not redraw the row.
     */
    override fun areContentsTheSame(oldItem: OnlineFindResultModel, newItem: OnlineFindResultModel): Boolean {
        return oldItem.title == newItem.title &&
                oldItem.subtitle == newItem.subtitle &&
                oldItem.resultType == newItem.resultType &&
                oldItem.lineColor == newItem.lineColor &&
                oldItem.icon == newItem.icon
    }
}
