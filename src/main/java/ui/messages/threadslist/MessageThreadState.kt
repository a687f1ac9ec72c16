/*
 * A hand-written Parcelable that holds a location-enabled flag and an optional thread model.
 * writeToParcel and the creator must use the same field order: the flag as an int, a presence
 * marker of 0 or 1, then the model's own data only when it is present.
 */
package ui.messages.threadslist

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import ui.messages.models.ThreadItemModel

data class MessageThreadState(
    val locationEnabled: Boolean,
    val thread: ThreadItemModel? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            // Write the state of location enabled
            writeInt(if (locationEnabled) 1 else 0)

            // Write the possible thread model data
            if (thread == null) {
                writeInt(0)
            } else {
                writeInt(1)
                thread.writeToParcel(this, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MessageThreadState> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<MessageThreadState> {
        /**
         * Named arguments are evaluated in the order written, so the flag is read before the
         * marker. A marker of 0 gives a null thread and reads no model data.
         */
        override fun createFromParcel(parcel: Parcel) = MessageThreadState(
            locationEnabled = parcel.readInt() != 0,
            thread = if (parcel.readInt() == 0) null else parcelableCreator<ThreadItemModel>().createFromParcel(parcel)
        )

        /**
         * The array starts with all slots null, as the Parcelable.Creator contract expects.
         */
        override fun newArray(size: Int): Array<MessageThreadState?> = arrayOfNulls(size)
    }
}
