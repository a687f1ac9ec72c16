/*
 * Renders a list of recipient chips of three kinds: a send-to label, one chip per address, and a
 * text entry field for searching. Input from the chips and the entry field goes out through the
 * public callback properties, which the owner assigns; the only state the adapter changes itself
 * is the search text it writes back into the current entry item. Updates arrive through
 * ListAdapter diffing. ChipDiffCallback turns each item change into bit flags, and the bind
 * methods OR those payload bits together and refresh only the parts of a view they name, with -1
 * meaning a full bind.
 */
package ui.messages.newmessage

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.MessageContactChipBinding
import com.garmin.android.apps.explore.databinding.MessageContactEntryBinding
import com.garmin.android.apps.explore.databinding.MessageContactSendToBinding
import ui.messages.models.chipBackground
import ui.messages.models.colorRes
import ui.messages.models.displayName
import ui.messages.models.iconRes
import ui.messages.models.isSpecial
import ui.messages.models.isValid

class AddressChipAdapter : ListAdapter<ChipItem, RecyclerView.ViewHolder>(ChipDiffCallback()) {
    companion object

    /**
     * Default no-op callbacks, so events raised before the owner assigns handlers are simply
     * dropped.
     */
    var onSearchTextChanged: (String) -> Unit = {}
    var onEditorActionDone: (String) -> Unit = {}
    var onEditorActionDelete: () -> Unit = {}
    var onChipFocusChanged: (AddressChipItem, Boolean) -> Unit = { _, _ -> }
    var onEntryChipFocusChanged: (EntryChipItem, Boolean) -> Unit = { _, _ -> }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindViewHolder(holder as BaseContactViewHolder, position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        bindViewHolderWithPayloads(holder as BaseContactViewHolder, position, payloads)
    }

    private fun bindAddressChip(holder: ContactChipViewHolder, item: AddressChipItem, changes: Int) {
        if (changes != 0) {
            // Listeners are set again on every bind with a nonzero change mask, so the item
            // captured by the key and click lambdas below is the one from the latest such bind.
            holder.button.setOnFocusChangeListener { _, hasFocus ->
                (holder.adapterPosition.takeIf { it != -1 }?.let { getItem(it) } as? AddressChipItem)?.run {
                    onChipFocusChanged(this, hasFocus)
                }
            }
            holder.button.setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    // Delete key
                    if (event != null && event.action == KeyEvent.ACTION_DOWN && item.isSelected) {
                        onEditorActionDelete()
                    }
                }

                // Returning false leaves the key event unconsumed, so default handling still runs
                // after the callback.
                return@setOnKeyListener false
            }
            holder.button.setOnClickListener { _ ->
                if (item.isSelected) {
                    // The details view is inflated without a parent, and if the layout root is not
                    // a TextView nothing is shown.
                    val textView = LayoutInflater.from(holder.binding.root.context).inflate(R.layout.address_chip_details, null) as? TextView
                    if (textView != null) {
                        textView.text = item.addressModel.address
                        val dialog = PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        dialog.elevation = holder.binding.root.context.resources.getDimension(R.dimen.message_address_chip_details_elevation)
                        dialog.isOutsideTouchable = true
                        dialog.showAsDropDown(holder.button, 0, 0)
                        // The popup is dismissed when its anchor leaves the window.
                        val detachListener = object : View.OnAttachStateChangeListener {
                            override fun onViewAttachedToWindow(v: View) {}

                            override fun onViewDetachedFromWindow(v: View) {
                                dialog.dismiss()
                            }
                        }
                        holder.button.addOnAttachStateChangeListener(detachListener)
                        // Removing the attach listener when the popup closes keeps repeated clicks
                        // from stacking detach listeners on the same button.
                        dialog.setOnDismissListener { holder.button.removeOnAttachStateChangeListener(detachListener) }
                    }
                }
            }
        }

        // A full bind (-1) has every bit set, so each of these checks passes and the whole chip is
        // drawn.
        if (changes and ChipDiffCallback.CHANGE_LABEL != 0) {
            holder.addressText.text = item.addressModel.displayName()
        }

        if (changes and ChipDiffCallback.CHANGE_ICON != 0) {
            holder.button.setBackgroundResource(item.addressModel.chipBackground)
            holder.imageView.setImageResource(item.addressModel.iconRes)
        }

        // Icon tint and text colour depend on both the address type and the selection, so either
        // flag redraws them. Special addresses get no icon filter, a selected chip gets a white
        // icon, and any other chip uses its model's colour. The text is white when selected or
        // invalid, otherwise the primary text colour.
        if (changes and ChipDiffCallback.CHANGE_ICON != 0 || changes and ChipDiffCallback.CHANGE_SELECTION != 0) {
            val textColorResId =
                if (item.addressModel.isSpecial) {
                    null
                } else if (item.isSelected) {
                    R.color.white
                } else {
                    item.addressModel.colorRes
                }
            if (textColorResId == null) {
                holder.imageView.colorFilter = null
            } else {
                holder.imageView.setColorFilter(ContextCompat.getColor(holder.binding.root.context, textColorResId))
            }

            val tintColorResId =
                if (item.isSelected || !item.addressModel.isValid) {
                    R.color.white
                } else {
                    R.color.text_color_primary
                }
            holder.addressText.setTextColor(ContextCompat.getColorStateList(holder.binding.root.context, tintColorResId))
        }

        // The keyboard is hidden only when selection changed (or on a full bind) and the chip is
        // now selected, not on label or icon updates.
        if (changes and ChipDiffCallback.CHANGE_SELECTION != 0 && item.isSelected) {
            holder.button.hideKeyboard()
        }
    }

    private fun bindEntryChip(holder: ContactEntryViewHolder, item: EntryChipItem, changes: Int) {
        if (changes and ChipDiffCallback.CHANGE_LABEL != 0) {
            // setText is skipped when the field already shows this text, because it would fire the
            // TextWatcher again, which writes back to the item and reports the text a second time.
            if (holder.searchEditText.text.toString() != item.searchText) {
                holder.searchEditText.setText(item.searchText)
            }

            // Also alert a callback whenever text changes
            onSearchTextChanged(item.searchText)
        }

        // When bit 0x02 is set, which includes a full bind, an active entry item pulls focus to
        // the search field.
        if (changes and 0x02 != 0) {
            if (item.isActive) {
                holder.searchEditText.requestFocus()
            }
        }
    }

    private fun bindViewHolder(holder: BaseContactViewHolder, position: Int) {
        bindViewHolderWithPayloads(holder, position, payloads = emptyList())
    }

    private fun bindViewHolderWithPayloads(holder: BaseContactViewHolder, position: Int, payloads: List<Any>) {
        val item = getItem(position)

        // Payload Ints are ORed into one mask; for example payloads [1, 4] give 5 (label and
        // selection). With no payloads, as on a plain bind, the mask is -1, so every bit test
        // passes.
        val changes = payloads.takeIf { it.isNotEmpty() }?.filterIsInstance<Int>()?.reduce { acc: Int, l: Int -> acc or l } ?: -1
        when (holder) {
            is ContactChipViewHolder -> bindAddressChip(holder, item as AddressChipItem, changes)
            is ContactEntryViewHolder -> bindEntryChip(holder, item as EntryChipItem, changes)
        }
    }

    /**
     * These numbers must match the cases in onCreateViewHolder; any other ChipItem type throws
     * here.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is SendToChipItem -> 0
            is AddressChipItem -> 1
            is EntryChipItem -> 2
            else -> throw IllegalArgumentException("Unknown item type: ${getItem(position)}")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseContactViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            0 -> ContactSendToViewHolder(MessageContactSendToBinding.inflate(inflater, parent, false))
            1 -> ContactChipViewHolder(MessageContactChipBinding.inflate(inflater, parent, false))
            2 -> {
                val c = ContactEntryViewHolder(MessageContactEntryBinding.inflate(inflater, parent, false))
                // The Done action drives onEditorActionDone below, and the no-fullscreen flag
                // keeps the keyboard from taking over the screen in landscape.
                c.searchEditText.imeOptions = EditorInfo.IME_ACTION_DONE or EditorInfo.IME_FLAG_NO_FULLSCREEN
                c.searchEditText.setRawInputType(InputType.TYPE_CLASS_TEXT)
                // This watcher is added once per created holder, not per bind, so a recycled entry
                // view keeps a single watcher.
                c.searchEditText.addTextChangedListener(
                    object : TextWatcher {
                        override fun afterTextChanged(s: Editable) {
                        }

                        override fun beforeTextChanged(
                            s: CharSequence,
                            start: Int,
                            count: Int,
                            after: Int,
                        ) {
                        }

                        override fun onTextChanged(
                            s: CharSequence,
                            start: Int,
                            before: Int,
                            count: Int,
                        ) {
                            onSearchTextChanged(s.toString())

                            // The typed text is stored in the live EntryChipItem so that the
                            // list's copy matches the field. The next LABEL bind then finds equal
                            // text and skips setText.
                            c.adapterPosition.takeIf { it != -1 }?.run {
                                val item = getItem(this)
                                if (item is EntryChipItem) {
                                    item.searchText = s.toString()
                                }
                            }
                        }
                    },
                )

                c.searchEditText.setOnEditorActionListener { v, actionId, event ->
                    when (actionId) {
                        EditorInfo.IME_ACTION_DONE ->
                            onEditorActionDone(
                                v.text.toString(),
                            )
                    }

                    // Returning false lets the IME action continue to default handling after the
                    // callback.
                    return@setOnEditorActionListener false
                }
                c.searchEditText.setOnKeyListener { view, keyCode, keyEvent ->
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        // Delete key
                        if (keyEvent != null && keyEvent.action == KeyEvent.ACTION_DOWN && c.searchEditText.text.isEmpty()) {
                            onEditorActionDelete()
                        }
                    }

                    return@setOnKeyListener false
                }
                c.searchEditText.setOnFocusChangeListener { view, hasFocus ->
                    c.adapterPosition.takeIf { it != -1 }?.apply {
                        (getItem(this) as? EntryChipItem)?.run {
                            onEntryChipFocusChanged(this, hasFocus)
                        }
                    }
                }

                c
            }
            else -> throw IllegalArgumentException("Unknown view type: $viewType")
        }
    }

    class ChipDiffCallback : DiffUtil.ItemCallback<ChipItem>() {
        companion object {
            const val CHANGE_LABEL = 0x01
            const val CHANGE_ICON = 0x02
            const val CHANGE_SELECTION = 0x04
        }

        /**
         * The send-to and entry rows are matched by type alone, so at most one of each is tracked
         * across updates. Address chips are matched by equal addressModel.
         */
        override fun areItemsTheSame(oldItem: ChipItem, newItem: ChipItem): Boolean {
            return if (oldItem is SendToChipItem) {
                (newItem is SendToChipItem)
            } else if (oldItem is AddressChipItem) {
                (newItem is AddressChipItem) && oldItem.addressModel == newItem.addressModel
            } else if (oldItem is EntryChipItem) {
                (newItem is EntryChipItem)
            } else {
                oldItem == newItem
            }
        }

        override fun areContentsTheSame(oldItem: ChipItem, newItem: ChipItem): Boolean {
            return oldItem == newItem
        }

        /**
         * Item pairs of the same chip type return their diffFlags mask. Any other pair returns -1,
         * which the bind methods treat as a full bind.
         */
        override fun getChangePayload(oldItem: ChipItem, newItem: ChipItem): Any? {
            if (oldItem is AddressChipItem && newItem is AddressChipItem) {
                return oldItem.diffFlags(newItem)
            } else if (oldItem is EntryChipItem && newItem is EntryChipItem) {
                return oldItem.diffFlags(newItem)
            }

            return -1
        }
    }
}
