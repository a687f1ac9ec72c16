/*
 * Models the rows of the message threads list: a parcelable thread row carrying the thread,
 * last-message details, addresses and selection state, and a data-less placeholder. The row offers
 * a bit-mask diff against another row, so a caller can learn which groups of fields changed.
 * writeToParcel and CREATOR.createFromParcel must handle the fields in the same order, because a
 * Parcel is read back sequentially and has no field names.
 */
package ui.messages.models

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import kotlinx.parcelize.parcelableCreator
import ui.messages.threadslist.ViewType

/**
 * Items of the message threads list
 */
sealed class MessageListItem {
    data class MessageThreadListItemModel(
        val thread: ThreadItemModel,
        val lastMessageStatus: Int?,
        val lastMessageContent: String?,
        val lastMessageCreationDate: Date,
        val lastMessageReceivedDate: Date?,
        val addresses: List<AddressModel>,
        val viewType: ViewType = ViewType.View,
        val selectable: Boolean = false,
        val selected: Boolean = false,
        val lastFailedMessageDate: Date? = null
    ) : MessageListItem(), Parcelable {
        // Bit flags telling which groups of fields differ from the other item
        fun diff(other: MessageThreadListItemModel): Int {
            var diff = 0
            // Each group has its own bit: 0x01 thread addresses, 0x02 content, 0x04 either date,
            // 0x08 status, view type or failed date, 0x10 selection, 0x20 emergency state. For
            // example, if only content and selected differ, the result is 0x02 | 0x10 = 0x12;
            // equal rows give 0.
            diff = diff or if (thread.addresses != other.thread.addresses) 0x01 else 0
            diff = diff or if (lastMessageContent != other.lastMessageContent) 0x02 else 0
            diff = diff or if (lastMessageReceivedDate != other.lastMessageReceivedDate) 0x04 else 0
            diff = diff or if (lastMessageCreationDate != other.lastMessageCreationDate) 0x04 else 0
            diff = diff or if (lastMessageStatus != other.lastMessageStatus) 0x08 else 0
            diff = diff or if (viewType != other.viewType) 0x08 else 0
            diff = diff or if (selectable != other.selectable) 0x10 else 0
            diff = diff or if (selected != other.selected) 0x10 else 0
            diff = diff or if (lastFailedMessageDate != other.lastFailedMessageDate) 0x08 else 0
            diff = diff or if (thread.isEmergencyActive() != other.thread.isEmergencyActive()) 0x20 else 0
            return diff
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            thread.writeToParcel(dest, flags)
            // A null status is written as the single marker 0. A non-null status is written as
            // marker 1 followed by the value, so a real status of 0 is still told apart from null.
            if (lastMessageStatus == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(lastMessageStatus)
            }
            dest.writeString(lastMessageContent)
            dest.writeSerializable(lastMessageCreationDate)
            dest.writeSerializable(lastMessageReceivedDate)
            // The count is written ahead of the entries so the reader knows how many AddressModel
            // records to consume before the next field.
            dest.writeInt(addresses.size)
            for (address in addresses) {
                address.writeToParcel(dest, flags)
            }
            // The enum is stored by name; on read, valueOf throws IllegalArgumentException if the
            // name matches no ViewType constant.
            dest.writeString(viewType.name)
            dest.writeInt(if (selectable) 1 else 0)
            dest.writeInt(if (selected) 1 else 0)
            dest.writeSerializable(lastFailedMessageDate)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<MessageThreadListItemModel> =
                object : Parcelable.Creator<MessageThreadListItemModel> {
                    
                    override fun createFromParcel(source: Parcel): MessageThreadListItemModel {
                        // The reads below follow the exact order of writeToParcel; reordering
                        // either side misaligns every later field.
                        val thread = parcelableCreator<ThreadItemModel>().createFromParcel(source)
                        
                        // The first readInt is the null marker; the second read happens only when
                        // the marker is non-zero.
                        val status: Int? = if (source.readInt() == 0) null else source.readInt()
                        
                        val content: String? = source.readString()
                        
                        // The creation date is always written, so it is cast as non-null here; a
                        // missing value would fail this cast.
                        val creationDate: Date = source.readSerializable() as Date
                        
                        val receivedDate: Date? = source.readSerializable() as Date?
                        
                        val addressesSize = source.readInt()
                        // The list is presized from the written count; a count of zero yields an
                        // empty list and skips the loop.
                        val addresses: MutableList<AddressModel> = ArrayList(addressesSize)
                        for (i in 0 until addressesSize) {
                            addresses.add(AddressModel.CREATOR.createFromParcel(source))
                        }
                        
                        val viewTypeStr = source.readString()
                            ?: throw NullPointerException("viewTypeStr cannot be null")
                        val viewType: ViewType = ViewType.valueOf(viewTypeStr)
                        
                        val isSelectable = source.readInt() != 0
                        val isSelected = source.readInt() != 0
                        val failedDate: Date? = source.readSerializable() as Date?
                        
                        return MessageThreadListItemModel(
                            thread = thread,
                            lastMessageStatus = status,
                            lastMessageContent = content,
                            lastMessageCreationDate = creationDate,
                            lastMessageReceivedDate = receivedDate,
                            addresses = addresses,
                            viewType = viewType,
                            selectable = isSelectable,
                            selected = isSelected,
                            lastFailedMessageDate = failedDate
                        )
                    }

                    override fun newArray(size: Int): Array<MessageThreadListItemModel?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    /**
     * A singleton row with no data, so every placeholder is the same instance.
     */
    object Placeholder : MessageListItem()
}
