/*
 * Feeds thread rows into a RecyclerView through ListAdapter diffing and turns row taps into
 * ItemAction events. updateState stamps each thread with the current view type and selection,
 * stores the SOS device list, then submits the list. ItemsDiffCallback matches threads by uuid and
 * hands the model's diff bits to onBindViewHolder as a payload, so a bind redraws only the view
 * groups whose bits are set. Click listeners are set once per holder and look the row up at tap
 * time. Actions go out through a PublishSubject, so only subscribers present at the tap receive
 * them.
 */
package ui.messages.threadslist

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.device.UnitId
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.MessageThreadsListItemBinding
import com.garmin.android.apps.explore.databinding.NoMessagesListItemBinding
import devices.toUnitId
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.io.Serializable
import ui.messages.models.MessageListItem
import ui.messages.models.isPresetSuppressed
import ui.setVisibleOrElse
import ui.stringformat.DateFormatter

/**
 * The rows of the message threads list: one per thread, or the single no-messages row
 * ([MessageListItem.Placeholder]). Taps and long taps on a thread come out of [itemClicks].
 */
class MessageThreadsListAdapter(
    private val context: Context,
    private val dateFormatter: DateFormatter,
) : ListAdapter<MessageListItem, RecyclerView.ViewHolder>(ItemsDiffCallback) {

    /**
     * Each action carries the thread model as it was in currentList when tapped, including the
     * viewType and selected flag stamped by updateState.
     */
    sealed class ItemAction {
        abstract val item: MessageListItem.MessageThreadListItemModel

        data class Click(override val item: MessageListItem.MessageThreadListItemModel) : ItemAction()

        data class LongClick(override val item: MessageListItem.MessageThreadListItemModel) : ItemAction()
    }

    private val addressChipFormatter = AddressChipFormatter(context.resources)
    /**
     * Emits on the main thread from the click listeners; a subject keeps no past clicks for late
     * subscribers.
     */
    private val itemActions = PublishSubject.create<ItemAction>()
    /**
     * Read during binds; updateState sets it before submitList so rows bound from that diff see
     * the new list.
     */
    private var activeSosDevices: List<UnitId> = emptyList()

    /**
     * hide() exposes only the Observable side, so callers cannot push actions into the subject.
     */
    fun itemClicks(): Observable<ItemAction> = itemActions.hide()

    /** Shows the threads with the view type and each thread's selection (by thread uuid). */
    fun updateState(
        items: List<MessageListItem.MessageThreadListItemModel>,
        selectedItems: Set<Serializable>,
        viewType: ViewType,
        activeSosDevices: List<UnitId>,
    ) {
        this.activeSosDevices = activeSosDevices
        // Stamping viewType and selected into each copy makes a mode or selection change count as
        // a content change, so DiffUtil rebinds those rows. Only thread rows are submitted here.
        submitList(items.map { it.copy(viewType = viewType, selected = selectedItems.contains(it.thread.uuid)) })
    }

    /**
     * Any item that is not a thread, such as the placeholder, gets the no-messages layout.
     */
    override fun getItemViewType(position: Int): Int =
        if (getItem(position) is MessageListItem.MessageThreadListItemModel) VIEW_TYPE_THREAD else VIEW_TYPE_NO_MESSAGES

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == VIEW_TYPE_NO_MESSAGES) {
            return NoMessagesViewHolder(NoMessagesListItemBinding.inflate(inflater, parent, false))
        }
        // Listeners are attached once here, not in bind, so rebinding never stacks listeners.
        return ThreadListItemViewHolder(MessageThreadsListItemBinding.inflate(inflater, parent, false)).apply {
            // The item is looked up on each click, since the holder is reused for other rows.
            threadLayout.setOnClickListener { threadAt(bindingAdapterPosition)?.let { itemActions.onNext(ItemAction.Click(it)) } }
            checkBox.setOnClickListener { threadAt(bindingAdapterPosition)?.let { itemActions.onNext(ItemAction.Click(it)) } }
            threadLayout.setOnLongClickListener {
                // Returning true consumes the long press, so the plain click listener does not
                // also fire.
                threadAt(bindingAdapterPosition)?.let { itemActions.onNext(ItemAction.LongClick(it)) }
                true
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // An empty payload list falls through to -1 below, so this path redraws every view group.
        onBindViewHolder(holder, position, mutableListOf())
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Non-thread rows, such as the no-messages row, have nothing to bind.
        val item = getItem(position) as? MessageListItem.MessageThreadListItemModel ?: return
        if (holder !is ThreadListItemViewHolder) return
        // Payload bits are the model's diff groups; all bits are set when there is no payload.
        val payload = payloads.filterIsInstance<Int>().reduceOrNull { l, r -> l or r } ?: -1

        if (payload and 0x01 != 0) {
            val text = addressChipFormatter.buildAddressText(
                context, item.thread.unresolvedAddresses, item.addresses, item.thread.presetId
            )
            holder.contactsView.text = text
            // Cancels the ellipsizing runnable posted by an earlier bind, so a reused holder never
            // applies a stale result over the new text.
            holder.pendingAction?.let(holder.contactsView::removeCallbacks)
            holder.pendingAction = with(addressChipFormatter) { holder.contactsView.createEllipsizedTextRunnable(text) }
                .also { holder.contactsView.post(it) }
        }
        if (payload and 0x02 != 0) {
            // Empty or null content falls back to the preset's formatted label; with no preset
            // either, the text becomes null.
            holder.recentMessageView.text = item.lastMessageContent?.takeIf { it.isNotEmpty() } ?: item.thread.presetId?.let {
                context.getString(R.string.label_preset_message_default_content_format, it)
            }
        }
        if (payload and 0x04 != 0) {
            // The received date wins; the creation date is used only when nothing was received.
            holder.recentTimeView.text = dateFormatter.formatToMinutes(item.lastMessageReceivedDate ?: item.lastMessageCreationDate)
        }
        // Bit 0x08 also triggers the checkbox block below, so one change can refresh both groups.
        if (payload and (0x08 or 0x20) != 0) {
            // Both conditions are needed: an emergency thread whose device is in the stored SOS
            // list.
            val sosActive = item.thread.isEmergency && activeSosDevices.contains(item.thread.deviceUnitId.toUnitId())
            val failed = item.lastMessageStatus == 3 || item.lastFailedMessageDate != null
            // The progress bar shows only when a status exists and isPresetSuppressed returns true
            // for it.
            holder.progressBar.setVisibleOrElse(item.lastMessageStatus?.let(::isPresetSuppressed) == true)
            holder.statusImage.setVisibleOrElse(sosActive || failed)
            // The SOS icon wins over the error icon when both conditions hold.
            if (sosActive) {
                holder.statusImage.setImageResource(R.drawable.ic_sos)
            } else if (failed) {
                holder.statusImage.setImageResource(R.drawable.ic_error_outline_24dp)
            }
        }
        if (payload and (0x08 or 0x10) != 0) {
            holder.checkBox.setVisibleOrElse(item.viewType == ViewType.Edit)
            holder.checkBox.isChecked = item.selected
            holder.checkBox.isEnabled = item.selectable
        }
    }

    /**
     * bindingAdapterPosition can be out of range while a row is being removed; getOrNull then
     * yields null and the tap is dropped.
     */
    private fun threadAt(position: Int): MessageListItem.MessageThreadListItemModel? =
        currentList.getOrNull(position) as? MessageListItem.MessageThreadListItemModel

    private object ItemsDiffCallback : DiffUtil.ItemCallback<MessageListItem>() {
        override fun areItemsTheSame(oldItem: MessageListItem, newItem: MessageListItem): Boolean =
            if (oldItem is MessageListItem.MessageThreadListItemModel && newItem is MessageListItem.MessageThreadListItemModel) {
                oldItem.thread.uuid == newItem.thread.uuid
            } else {
                // Non-thread items match only by identity.
                oldItem === newItem
            }

        override fun areContentsTheSame(oldItem: MessageListItem, newItem: MessageListItem): Boolean =
            oldItem == newItem

        override fun getChangePayload(oldItem: MessageListItem, newItem: MessageListItem): Any? =
            if (oldItem is MessageListItem.MessageThreadListItemModel && newItem is MessageListItem.MessageThreadListItemModel) {
                // A null payload for any other pair makes RecyclerView do a full rebind.
                oldItem.diff(newItem)
            } else {
                null
            }
    }

    companion object {
        private const val VIEW_TYPE_THREAD = 0
        private const val VIEW_TYPE_NO_MESSAGES = 1
    }
}
