/*
 * Holds the message threads list screen state: view type, selected and selectable item keys,
 * active SOS devices and thread rows. It writes its own Parcelable form by hand. writeToParcel
 * emits the fields in a fixed order and writes each collection as a count followed by its
 * elements. StateCreator reads them back in exactly that order, so changing one side without the
 * other corrupts every later field.
 */
package ui.messages.threadslist

import android.os.Parcel
import android.os.Parcelable
import devices.ParcelableUnitId
import java.io.Serializable
import ui.messages.models.MessageListItem

data class MessageThreadsListState(
    val viewType: ViewType,
    val selectedItems: Set<Serializable>,
    val selectableItems: Set<Serializable>,
    val activeSosDevices: List<ParcelableUnitId>,
    val threads: List<MessageListItem.MessageThreadListItemModel>,
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Stored by enum name; ViewType.valueOf throws IllegalArgumentException on read if that
        // name no longer exists.
        out.writeString(viewType.name)

        out.writeInt(selectedItems.size)
        selectedItems.forEach {
            out.writeSerializable(it)
        }

        out.writeInt(selectableItems.size)
        selectableItems.forEach {
            out.writeSerializable(it)
        }

        out.writeInt(activeSosDevices.size)
        activeSosDevices.forEach {
            // Nested parcelables are written without type information, so they must be read back
            // through their own CREATOR.
            it.writeToParcel(out, flags)
        }

        out.writeInt(threads.size)
        threads.forEach {
            it.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MessageThreadsListState> = StateCreator()
    }

    class StateCreator : Parcelable.Creator<MessageThreadsListState> {
        override fun createFromParcel(parcel: Parcel): MessageThreadsListState {
            return MessageThreadsListState(
                viewType = ViewType.valueOf(parcel.readString()!!),
                selectedItems = buildSet {
                    repeat(parcel.readInt()) {
                        add(parcel.readSerializable()!!)
                    }
                },
                selectableItems = buildSet {
                    repeat(parcel.readInt()) {
                        add(parcel.readSerializable()!!)
                    }
                },
                activeSosDevices = buildList {
                    repeat(parcel.readInt()) {
                        add(ParcelableUnitId.CREATOR.createFromParcel(parcel))
                    }
                },
                threads = buildList {
                    repeat(parcel.readInt()) {
                        add(MessageListItem.MessageThreadListItemModel.CREATOR.createFromParcel(parcel))
                    }
                },
            )
        }

        override fun newArray(size: Int): Array<out MessageThreadsListState?> {
            return arrayOfNulls(size)
        }
    }
}
