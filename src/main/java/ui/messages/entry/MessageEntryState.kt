/*
 * Holds a message-entry state made of three flags and an optional location snapshot, and writes it
 * into an Android Parcel. writeToParcel and CREATOR must keep the same field order: location flag,
 * a presence marker with the nested location when present, quick-text flag, then byte-count flag.
 */
package ui.messages.entry

import android.os.Parcel
import android.os.Parcelable

data class MessageEntryState(
    val locationEnabled: Boolean,
    val userLocationInfo: MessageLocationInfo?,
    val showQuickText: Boolean,
    val byteCountValid: Boolean
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (locationEnabled) 1 else 0)

        // A 0/1 marker comes first so the reader can tell whether a nested MessageLocationInfo
        // follows. Without it, a null location could not be told apart from the next field's data.
        if (userLocationInfo == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            userLocationInfo.writeToParcel(out, flags)
        }

        out.writeInt(if (showQuickText) 1 else 0)
        out.writeInt(if (byteCountValid) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MessageEntryState> =
            object : Parcelable.Creator<MessageEntryState> {
                override fun createFromParcel(parcel: Parcel): MessageEntryState {
                    // Reads follow the exact write order. Reordering either side would shift every
                    // later field.
                    return MessageEntryState(
                        locationEnabled = parcel.readInt() != 0,
                        userLocationInfo = if (parcel.readInt() == 0) {
                            null
                        } else {
                            MessageLocationInfo.CREATOR.createFromParcel(parcel)
                        },
                        showQuickText = parcel.readInt() != 0,
                        byteCountValid = parcel.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<MessageEntryState?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
