/*
 * Shows one thread's messages in a RecyclerView, picking an incoming or outgoing layout by item
 * category. A new list goes through calculateDiff against the held items, then through
 * updateItems, which stores it and dispatches the result so DiffCallback payloads reach the
 * payload-aware bind. Binding has time, content and status parts chosen by payload bits, and a
 * full bind runs all three.
 */
package ui.messages.thread

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.MessageThreadMessageIncomingBinding
import com.garmin.android.apps.explore.databinding.MessageThreadMessageOutgoingBinding
import rf.Duration
import ui.messages.models.MessageItemModel
import ui.messages.models.isPresetSuppressed
import ui.setVisibleOrElse
import ui.stringformat.DateFormatter

class MessageThreadAdapter(
    private val resources: Resources,
    private val dateFormatter: DateFormatter
) : RecyclerView.Adapter<MessageViewHolder>() {

    /**
     * Invoked with the tapped message; the default does nothing, so taps are ignored until a
     * caller assigns it.
     */
    var onClickMessage: (MessageItemModel) -> Unit = {}
    var onClickDeliveryWarning: (MessageItemModel) -> Unit = {}

    /**
     * Only replaced through updateItems, so that each change is reported to the RecyclerView.
     */
    var items: List<MessageItemModel> = emptyList()
        private set

    /**
     * Category 1 selects the incoming layout and any other value selects the outgoing one.
     */
    override fun getItemViewType(position: Int): Int =
        if (getItem(position).category == 1) VIEW_TYPE_INCOMING else VIEW_TYPE_OUTGOING

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when(viewType) {
            VIEW_TYPE_INCOMING -> {
                val binding = MessageThreadMessageIncomingBinding.inflate(inflater, parent, false)
                MessageViewHolder(binding)
            }
            VIEW_TYPE_OUTGOING -> {
                val binding = MessageThreadMessageOutgoingBinding.inflate(inflater, parent, false)
                MessageViewHolder(binding)
            }
            else -> throw IllegalArgumentException("Unsupported viewType: $viewType")
        }.apply {
            // Listeners are set once per holder, so the item is looked up by adapterPosition at
            // click time; getItemOrNull yields null for NO_POSITION (-1), and the tap is then
            // dropped.
            messageContentView.setOnClickListener { getItemOrNull(adapterPosition)?.let(onClickMessage) }
            messageContentView.setOnLongClickListener { view ->
                val popupMenu = PopupMenu(view.context, view)
                popupMenu.inflate(R.menu.copy_menu)
                popupMenu.setOnMenuItemClickListener {menuItem ->
                    if (menuItem.itemId == R.id.copyText) {
                        // The copied text is what the content view currently shows, which may be
                        // the formatted preset label rather than raw contents.
                        val clipboard = view.context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                        clipboard?.setPrimaryClip(
                            ClipData.newPlainText(
                                view.resources.getString(R.string.message_details_label_message),
                                messageContentView.text
                            )
                        )
                    }
                    true
                }
                popupMenu.show()
                true
            }
            // The warning view is nullable on the holder, so the listener is attached only when
            // the layout has one.
            deliveryWarningView?.setOnClickListener {
                getItemOrNull(adapterPosition)?.let(onClickDeliveryWarning)
            }
        }
    }

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        bindItem(holder, position)
    }

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int, payloads: MutableList<Any>) {
        bindItemWithPayloads(holder, position, payloads)
    }

    override fun getItemCount(): Int = items.size

    fun calculateDiff(newItems: List<MessageItemModel>) = DiffUtil.calculateDiff(
        DiffCallback(items, newItems)
    )

    /**
     * newItems must be the list given to calculateDiff while items was unchanged; items is
     * replaced before dispatching so that rebinds triggered by the notifications read the new
     * list.
     */
    fun updateItems(newItems: List<MessageItemModel>, diffResult: DiffUtil.DiffResult) {
        items = newItems
        diffResult.dispatchUpdatesTo(this)
    }

    fun getItem(position: Int): MessageItemModel {
        return items[position]
    }

    fun getItemOrNull(position: Int): MessageItemModel? = items.getOrNull(position)

    fun getLastIndex(): Int = items.size - 1

    fun bindItem(holder: MessageViewHolder, position: Int) {
        bindItemWithPayloads(holder, position, emptyList())
    }

    fun bindItemWithPayloads(holder: MessageViewHolder, position: Int, rawPayloads: List<Any>) {
        // Payload bits: 1 = time, 2 = content, 4 = status; all bits set when there is no payload
        val payload = if (rawPayloads.isEmpty()) {
            -1
        } else {
            // Payloads queued for one position are ORed, e.g. 1 and 4 give 5, so time and status
            // are rebound while content is left as it is.
            rawPayloads
                .asSequence()
                .filterIsInstance<Int>()
                .reduce { l, r -> l.or(r) }
        }
        val item = getItem(position)

        if (payload.and(1) != 0) {
            val itemDate = item.receivedDate ?: item.creationDate
            // Minutes since the previous message, unlimited when there is none
            val timespanMinutes = getItemOrNull(position - 1)?.let {oldItem ->
                val oldMessageDate = oldItem.receivedDate ?: oldItem.creationDate
                (Duration(itemDate.time * 0.001) - Duration(oldMessageDate.time * 0.001)).seconds * (1.0 / 60)
            } ?: Double.MAX_VALUE

            // Only display the timestamp when 15 minutes have passed since the previous message
            if (timespanMinutes >= 15.0) {
                holder.messageTimeView.text = dateFormatter.formatToMinutes(itemDate)
                holder.messageTimeView.setVisibleOrElse(true)
            } else {
                holder.messageTimeView.setVisibleOrElse(false)
            }
        }

        if (payload.and(2) != 0) {
            // Falls back to the preset label when contents is null or empty; if presetId is also
            // null the text becomes null.
            holder.messageContentView.text = item.contents?.takeIf { it.isNotEmpty() } ?: item.presetId?.let {
                resources.getString(R.string.label_preset_message_default_content_format, it.toInt())
            }
        }

        if (payload.and(4) != 0) {
            // A null status shows the disconnected image and hides the location image, while
            // status 3 shows the delivery warning.
            holder.deviceDisconnectedImage.setVisibleOrElse(item.status == null)
            holder.deliveryWarningView?.setVisibleOrElse(item.status == 3)
            holder.progressStatus.setVisibleOrElse(item.status?.let(::isPresetSuppressed) == true)
            holder.locationInfoImage.setVisibleOrElse(item.status != null && !isPresetSuppressed(item.status) && item.point != null)
        }
    }

    companion object {
        private const val VIEW_TYPE_INCOMING = 0
        private const val VIEW_TYPE_OUTGOING = 1
    }

    /**
     * Identity is by uuid and sameness by equals; when an item with the same uuid differs,
     * changesFrom supplies the payload delivered to the three-argument onBindViewHolder.
     */
    class DiffCallback(
        private val oldList: List<MessageItemModel>,
        private val newList: List<MessageItemModel>
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int = oldList.size

        override fun getNewListSize(): Int = newList.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldList[oldItemPosition].uuid == newList[newItemPosition].uuid

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldList[oldItemPosition] == newList[newItemPosition]

        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? =
            oldList[oldItemPosition].changesFrom(newList[newItemPosition])
    }

}
