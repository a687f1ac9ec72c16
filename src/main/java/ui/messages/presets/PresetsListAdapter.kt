/*
 * Shows the presets screen as one list: a location toggle row first, then a separator, then preset
 * messages. Callers feed it through submitMessages and updateLocationIncluded, which rebuild the
 * whole list around the current location flag. The diff callback reports changed fields as bit
 * masks, so binding touches only those views. Clicks come back as PresetEvent values on the events
 * stream, and the enabled flag gates message clicks and greys out the text fields.
 */
package ui.messages.presets

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.IncludeLocationPresetMessageLayoutBinding
import com.garmin.android.apps.explore.databinding.ListItemSeparatorBinding
import com.garmin.android.apps.explore.databinding.PresetMessageListItemBinding
import io.reactivex.subjects.PublishSubject
import ui.getAdapterPositionOrNull
import ui.messages.threadslist.AddressChipFormatter
import ui.util.BaseViewHolder

internal class PresetsListAdapter(private val addressListTextHelper: AddressChipFormatter)
    : ListAdapter<PresetListItem, RecyclerView.ViewHolder>(PresetDiffCallback()) {

    companion object {
        // Change bits reported in the payload of a preset message diff
        private const val DIFF_RECIPIENTS = 0x1
        private const val DIFF_CONTENT = 0x2
    }

    /**
     * A PublishSubject keeps nothing for late subscribers, so events emitted with no subscriber
     * are lost; events exposes it without letting callers push into it.
     */
    private val eventSubject = PublishSubject.create<PresetEvent>()
    val events = eventSubject.hide()
    /**
     * Backing field of isEnabled; bindPresetMessage reads it on every bind.
     */
    private var enabled = true

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A full bind passes no payloads, which the overload turns into -1, so every field is set.
        onBindViewHolder(holder, position, emptyList())
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int,
                                  payloads: List<Any>) {
        // Merge all change bits; -1 binds every field
        val changes = when {
            // Payloads pile up when several diffs hit a row before it is rebound, e.g. [0x1, 0x2]
            // ORs to 0x3 and refreshes both recipients and content.
            payloads.isEmpty() -> -1
            else -> payloads.asSequence().filterIsInstance<Int>().reduce { acc, i -> acc or i }
        }

        val item = getItem(position)

        // Holder and item types are checked together; the separator row (NullPreset) needs no
        // binding and falls through both branches.
        if (holder is PresetViewHolder && item is PresetMessageUiModel) {
            bindPresetMessage(holder, item, changes)
        } else if (holder is LocationViewHolder && item is IncludeLocationItem) {
            bindLocationItem(holder, item, changes)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // These numbers must stay in step with the branches of onCreateViewHolder, which throws on
        // any other value.
        return when (getItem(position)) {
            is PresetMessageUiModel -> 1
            is IncludeLocationItem -> 2
            NullPreset -> 3
        }
    }

    private fun onPresetClick(holder: PresetViewHolder) {
        // Clicks are dropped while the adapter is disabled or when no position is found, and only
        // message rows emit an event.
        if (enabled) {
            holder.getAdapterPositionOrNull()
                    ?.let { position -> getItem(position) as? PresetMessageUiModel }
                    ?.let { eventSubject.onNext(PresetEvent.PresetMessageClicked(it)) }
        }
    }

    /**
     * Unlike message clicks, this fires even while the adapter is disabled.
     */
    fun onLocationSwitchClick(v: View) {
        eventSubject.onNext(PresetEvent.LocationSwitchClicked)
    }


    fun bindLocationItem(holder: LocationViewHolder, item: IncludeLocationItem, changes: Int) {
        // With changes of -1 every bit test passes, so a full bind always sets the icon.
        if (changes and IncludeLocationItem.DIFF_ICON != 0) {
            val iconRes = if (item.isLocationIncluded) {
                R.drawable.ic_messages_location_enabled
            } else {
                R.drawable.ic_messages_location_disabled
            }
            holder.locationSwitch.setImageResource(iconRes)
        }
    }

    fun bindPresetMessage(holder: PresetViewHolder, model: PresetMessageUiModel, changes: Int) {
        if (changes and DIFF_RECIPIENTS != 0) {
            holder.presetRecipients.text = addressListTextHelper.buildAddressText(
                    holder.itemView.context, null, model.recipients, model.messageId)
        }

        if (changes and DIFF_CONTENT != 0) {
            // A preset with no text shows a default label formatted with its message id.
            holder.message.text = model.message ?: holder.itemView.resources.getString(
                    R.string.label_preset_message_default_content_format,
                    model.messageId)
        }

        // Set regardless of changes, so the full rebind after isEnabled flips reaches every row.
        holder.presetRecipients.isEnabled = enabled
        holder.message.isEnabled = enabled
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            // Listeners are attached once per holder; the message click handler looks up the
            // position at click time instead of capturing one.
            1 -> PresetMessageListItemBinding.inflate(inflater, parent, false)
                    .let { PresetViewHolder(it) }
                    .also { holder -> holder.presetListItem.setOnClickListener { onPresetClick(holder) } }
            2 -> IncludeLocationPresetMessageLayoutBinding.inflate(inflater, parent, false)
                    .let { LocationViewHolder(it) }
                    .also { it.locationSwitch.setOnClickListener(::onLocationSwitchClick) }
            // NullPreset rows use the shared separator holder.
            3 -> BaseViewHolder.SeparatorViewHolder(ListItemSeparatorBinding
                    .inflate(inflater, parent, false))
            else -> throw IllegalStateException()
        }
    }

    var isEnabled: Boolean
        get() = enabled
        set(value) {
            // Only a real change triggers the full rebind, which carries no payloads and so
            // refreshes every field.
            if (enabled != value) {
                enabled = value
                notifyDataSetChanged()
            }
        }

    fun updateLocationIncluded(included: Boolean) {
        val listItems = currentList
        // Puts a new toggle row first and drops any old one, keeping the other rows in order;
        // since the diff treats any two toggle rows as the same item, the row updates in place.
        submitList(listOf(IncludeLocationItem(included)) + listItems.filter { it !is IncludeLocationItem })
    }

    fun submitMessages(messages: List<PresetListItem>) {
        val listItems = currentList

        // Carries the current toggle state over, falling back to false when the list has no toggle
        // row yet, as on the first call.
        val currentLocationIncluded =
                listItems.filterIsInstance<IncludeLocationItem>().lastOrNull()
                        ?.isLocationIncluded ?: false

        // The new messages replace all previous message rows, with the separator between the
        // toggle and the messages.
        submitList(listOf<PresetListItem>(IncludeLocationItem(currentLocationIncluded)) + NullPreset + messages)
    }

    private class PresetDiffCallback : DiffUtil.ItemCallback<PresetListItem>() {
        override fun areItemsTheSame(oldItem: PresetListItem, newItem: PresetListItem): Boolean {
            // Messages match by id, while any two toggle rows and any two separators count as the
            // same item.
            return oldItem is PresetMessageUiModel && newItem is PresetMessageUiModel
                    && oldItem.messageId == newItem.messageId
                    || oldItem is IncludeLocationItem && newItem is IncludeLocationItem
                    || oldItem == NullPreset && newItem == NullPreset
        }

        /**
         * Relies on equals; for IncludeLocationItem the data class compares the flag.
         */
        override fun areContentsTheSame(oldItem: PresetListItem, newItem: PresetListItem): Boolean =
                oldItem == newItem

        /**
         * Example: a toggle row going from false to true yields DIFF_ICON (0x1), so
         * bindLocationItem only swaps the icon; any other pair gets -1, a full rebind.
         */
        override fun getChangePayload(oldItem: PresetListItem, newItem: PresetListItem): Any? =
                when {
                    oldItem is PresetMessageUiModel && newItem is PresetMessageUiModel ->
                        oldItem.diffFields(newItem)
                    oldItem is IncludeLocationItem && newItem is IncludeLocationItem ->
                        oldItem.diffFlags(newItem)
                    else -> -1
                }
    }

    sealed class PresetEvent {
        class PresetMessageClicked(val model: PresetMessageUiModel) : PresetEvent() {
            /**
             * Equality and hash follow the model only, so two clicks on equal models compare
             * equal.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is PresetMessageClicked) return false

                if (model != other.model) return false

                return true
            }

            override fun hashCode(): Int {
                return model.hashCode()
            }

            override fun toString(): String {
                return "PresetMessageClicked(model=$model)"
            }
        }

        /**
         * A singleton, because a toggle click carries no data.
         */
        object LocationSwitchClicked : PresetEvent()
    }
}
