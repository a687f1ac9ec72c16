/*
 * Shows importable contact entries in a RecyclerView and rebinds only the fields that changed. The
 * DiffUtil callback reports changed fields as a bit mask (1 label, 2 value, 4 selected), which is
 * used as the change payload. The payload bind path ORs all received masks together and updates
 * only the flagged views; a full bind uses -1 so that every field is set. Row taps emit the item's
 * value through a PublishSubject, which is exposed to callers as a read-only Observable.
 */
package ui.messages.contacts

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.garmin.android.apps.explore.databinding.ExploreContactImportItemBinding
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable
import ui.messages.contacts.ContactImportAdapter.ContactImportListItem
import ui.messages.contacts.ContactImportAdapter.ContactImportListItem.ContactImportItem
import ui.setVisibleOrElse

class ContactImportAdapter :
    ListAdapter<ContactImportListItem, ContactImportViewHolder>(ContactImportDiffCallback()) {
    /**
     * A PublishSubject delivers each tapped value only to observers subscribed at that moment.
     * Earlier taps are not replayed.
     */
    private val clickSubject: PublishSubject<String> = PublishSubject.create()

    /**
     * hide() exposes only the Observable side, so callers can listen but cannot push values.
     */
    val clicks: Observable<String> = clickSubject.hide()

    override fun onBindViewHolder(holder: ContactImportViewHolder, position: Int) {
        this.bindHolder(holder, position)
    }

    /**
     * DiffUtil supplies the payloads from getChangePayload here. An empty list means a full
     * rebind.
     */
    override fun onBindViewHolder(
        holder: ContactImportViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        bindHolderWithPayloads(holder, position, payloads)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactImportViewHolder {
        val binding = ExploreContactImportItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ContactImportViewHolder(binding)
    }

    private fun bindHolder(holder: ContactImportViewHolder, position: Int) {
        this.bindHolderWithPayloads(holder, position, emptyList())
    }

    private fun bindHolderWithPayloads(
        holder: ContactImportViewHolder,
        position: Int,
        rawPayloads: List<Any>
    ) {
        // An empty payload list is turned into null so that the full-bind mask below applies.
        val payloads = if (rawPayloads.isEmpty()) {
            null
        } else {
            rawPayloads
        }
        // Without payloads every field is bound (-1 sets all flag bits).
        val payloadFlags = if (payloads != null) {
            // Several payloads can queue up before a bind, and OR-ing merges them. For example,
            // 0b001 and 0b100 give 0b101, which rebinds the label and the selection. Payloads that
            // are not Int are dropped.
            payloads
                .filterIsInstance<kotlin.Int>()
                .reduce { a, b -> a or b }
        } else {
            -1
        }
        // ContactImportItem is the only subtype of the sealed list item, so every position binds
        // through bindItem.
        when (val item = getItem(position)) {
            is ContactImportItem -> {
                bindItem(
                    holder = holder,
                    item = item,
                    payloadFlags = payloadFlags
                )
            }
        }
    }

    private fun bindItem(
        holder: ContactImportViewHolder,
        item: ContactImportItem,
        payloadFlags: Int
    ) {
        // Any nonzero mask resets the listener so it captures the current item's value. A zero
        // mask leaves the holder untouched.
        if (payloadFlags != 0) {
            holder.binding.root.setOnClickListener {
                clickSubject.onNext(item.value)
            }
        }
        if (payloadFlags and 0b1 != 0) {
            // A null or blank label hides the label view, but the text is still assigned.
            holder.label.setVisibleOrElse(!item.label.isNullOrBlank())
            holder.label.text = item.label
        }
        if (payloadFlags and 0b10 != 0) {
            holder.value.text = item.value
        }
        if (payloadFlags and 0b100 != 0) {
            // The selected flag drives both the row's activated state and the check mark, and they
            // always change together.
            holder.binding.root.isActivated = item.selected
            holder.check.setVisibleOrElse(item.selected)
        }
    }

    private class ContactImportDiffCallback : DiffUtil.ItemCallback<ContactImportListItem>() {
        override fun areContentsTheSame(
            oldItem: ContactImportListItem,
            newItem: ContactImportListItem
        ): Boolean =
            oldItem == newItem

        override fun areItemsTheSame(
            oldItem: ContactImportListItem,
            newItem: ContactImportListItem
        ): Boolean {
            // Only the class is compared, so any two ContactImportItems count as the same item. A
            // change between them is therefore reported as an in-place update carrying a payload.
            return oldItem.javaClass == newItem.javaClass
        }

        /**
         * Two ContactImportItems yield their field mask. Any other pair yields -1, which makes
         * bindItem rebind every field.
         */
        override fun getChangePayload(
            oldItem: ContactImportListItem,
            newItem: ContactImportListItem
        ): Any =
            if (oldItem is ContactImportItem && newItem is ContactImportItem) {
                oldItem.diffMask(newItem)
            } else {
                -1
            }
    }

    sealed class ContactImportListItem {
        class ContactImportItem(
            val label: String?,
            val value: String,
            val selected: Boolean
        ) : ContactImportListItem() {
            /**
             * Bit mask of the fields that differ: 1 label, 2 value, 4 selected.
             */
            fun diffMask(item: ContactImportItem): Int {
                // Example: old (label "A", value "x", selected false) against new (label "A",
                // value "x", selected true) gives 0b100 = 4, so only the selection views update.
                return 0 or
                    (if (this.label != item.label) 0b1 else 0) or
                    (if (this.value != item.value) 0b10 else 0) or
                    if (this.selected != item.selected) 0b100 else 0
            }

            /**
             * Equality covers all three fields and is what areContentsTheSame relies on. Equal
             * items produce no change payload at all.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) {
                    return true
                }
                if (other == null || javaClass != other.javaClass) {
                    return false
                }
                val that = other as ContactImportItem
                return (this.label == that.label) &&
                    (this.value == that.value) and
                    (this.selected == that.selected)
            }

            /**
             * This is consistent with equals; a null label contributes 0.
             */
            override fun hashCode(): Int =
                ((this.label?.hashCode() ?: 0) * 31 + this.value.hashCode()) * 31 + this.selected.hashCode()

            override fun toString(): String {
                return ("ContactImportItem(" + "label=" + this.label
                    + ", value=" + this.value
                    + ", selected=" + this.selected
                    + ")")
            }

            companion object
        }
    }

    private companion object
}
