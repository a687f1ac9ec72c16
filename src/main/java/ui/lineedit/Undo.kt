/*
 * Marks an undo step as a stateless singleton edit operation. Its parcel holds a single int.
 */
package ui.lineedit

import android.os.Parcel
import android.os.Parcelable

object Undo : EditOperation(), Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    @JvmField val CREATOR: Parcelable.Creator<Undo> = UndoCreator()

    class UndoCreator : Parcelable.Creator<Undo> {
        override fun createFromParcel(parcel: Parcel): Undo {
            // Consumes the int written by writeToParcel and returns the singleton, so unparcelling
            // keeps one instance.
            parcel.readInt()
            return Undo
        }

        override fun newArray(size: Int): Array<Undo?> {
            return arrayOfNulls(size)
        }

    }
}
