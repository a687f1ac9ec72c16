/*
 * RecyclerView holder for the empty-list row; it only wraps the inflated binding's root view.
 */
package ui.messages.threadslist

import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.databinding.NoMessagesListItemBinding

class NoMessagesViewHolder constructor(
    binding: NoMessagesListItemBinding
) : RecyclerView.ViewHolder(binding.root)
