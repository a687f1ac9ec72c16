/*
 * Shows smart reply suggestions as text chips and reports the tapped suggestion's text through the
 * onSmartReplyClicked callback. Each holder gets its click listener once, when it is created, and
 * binding only sets the chip text. The diff compares whole suggestions by equality.
 */
package ui.messages.presets

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.R
import smartreply.SmartReply.SuggestionsResult

internal class SmartReplySuggestionListAdapter :
        ListAdapter<SuggestionsResult.Suggestion, SmartReplyViewHolder>(SmartReplyDiffCallback()) {

    /**
     * Defaults to a no-op, so taps before a caller assigns it are ignored.
     */
    var onSmartReplyClicked: (String) -> Unit = {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartReplyViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The chip layout's root must be a TextView, or this cast throws.
        return SmartReplyViewHolder(inflater.inflate(R.layout.quick_text_smart_reply_chip,
                parent, false) as TextView).also { holder ->
            holder.chip.setOnClickListener {
                // Taps on a holder at NO_POSITION are ignored; otherwise the item currently at
                // that position is looked up.
                holder.adapterPosition.takeIf { it != RecyclerView.NO_POSITION }
                        ?.let { getItem(it) }
                        ?.let { onSmartReplyClicked(it.text) }
            }
        }
    }

    override fun onBindViewHolder(holder: SmartReplyViewHolder, position: Int) {
        holder.chip.text = getItem(position).text
    }

    private class SmartReplyDiffCallback : DiffUtil.ItemCallback<SuggestionsResult.Suggestion>() {
        /**
         * Identity is full equality, so a changed suggestion shows up as a removal plus an
         * insertion, not an in-place update.
         */
        override fun areItemsTheSame(oldItem: SuggestionsResult.Suggestion,
                newItem: SuggestionsResult.Suggestion): Boolean =
                oldItem == newItem

        override fun areContentsTheSame(oldItem: SuggestionsResult.Suggestion,
                newItem: SuggestionsResult.Suggestion): Boolean =
                oldItem == newItem
    }
}
