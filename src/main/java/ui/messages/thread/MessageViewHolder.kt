/*
 * Lets the thread list bind incoming and outgoing message rows through one shared set of view
 * references. Each secondary constructor pulls the views from its own row binding and reaches the
 * time view by binding the time layout against the row's root. Only outgoing rows supply a
 * delivery warning view; incoming rows pass null, so code binding a row must null-check
 * deliveryWarningView before using it.
 */
package ui.messages.thread

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.databinding.MessageThreadMessageIncomingBinding
import com.garmin.android.apps.explore.databinding.MessageThreadMessageOutgoingBinding
import com.garmin.android.apps.explore.databinding.MessageThreadTimeMergeBinding
import androidx.viewbinding.ViewBinding

class MessageViewHolder(
    binding: ViewBinding,
    val messageTimeView: TextView,
    val messageContentView: TextView,
    val locationInfoImage: AppCompatImageView,
    val deviceDisconnectedImage: AppCompatImageView,
    val progressStatus: ProgressBar,
    val deliveryWarningView: View?
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * The time view is found by binding the time layout onto the row root, since the incoming
     * binding itself is not used to reach it.
     */
    constructor(binding: MessageThreadMessageIncomingBinding) : this(
        binding,
        MessageThreadTimeMergeBinding.bind(binding.root).messageTime,
        binding.messageContent,
        binding.locationInfoImage,
        binding.deviceDisconnected,
        binding.progressStatus,
        null
    )

    /**
     * The warning view comes from a nested binding inside the outgoing row, the only source of a
     * non-null deliveryWarningView.
     */
    constructor(binding: MessageThreadMessageOutgoingBinding) : this(
        binding,
        MessageThreadTimeMergeBinding.bind(binding.root).messageTime,
        binding.messageContent,
        binding.locationInfoImage,
        binding.deviceDisconnected,
        binding.progressStatus,
        binding.messageDeliveryWarning.messageDeliveryWarning
    )
}
