package ui.lineedit

import android.os.Parcel
import android.os.Parcelable

/**
 * This is a singleton, so restoring always yields the same instance. It still writes one int that
 * the creator consumes.
 */
object NoOperation : EditOperation(), Parcelable {
    @JvmField
    val CREATOR: Parcelable.Creator<NoOperation> = NoOperationCreator()

    class NoOperationCreator : Parcelable.Creator<NoOperation> {
        override fun newArray(size: Int): Array<NoOperation?> = arrayOfNulls(size)
        override fun createFromParcel(parcel: Parcel): NoOperation {
            // Dummy read required as data is written upon parcelling
            parcel.readInt()
            return NoOperation
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Placeholder value, read back and discarded by createFromParcel
        out.writeInt(1)
    }
}
