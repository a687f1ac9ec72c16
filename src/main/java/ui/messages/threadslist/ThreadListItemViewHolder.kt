/*
 * RecyclerView holder for one message thread row, keeping the row's views from its binding so the
 * adapter can reach them directly.
 */
package ui.messages.threadslist

import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.databinding.MessageThreadsListItemBinding

class ThreadListItemViewHolder constructor(
    binding: MessageThreadsListItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    val threadLayout: ConstraintLayout = binding.messageThread
    val statusImage: AppCompatImageView = binding.threadStatusImage
    val progressBar: ProgressBar = binding.progressBar
    val contactsView: TextView = binding.threadContacts
    val recentMessageView: TextView = binding.threadRecentMessage
    val recentTimeView: TextView = binding.threadRecentMessageTime
    val checkBox: CheckBox = binding.checkbox
    /**
     * Mutable slot for a deferred Runnable tied to this row; the holder itself never sets, runs or
     * clears it.
     */
    var pendingAction: Runnable? = null
}
