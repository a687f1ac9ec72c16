/*
 * Records a change of the selected point index as an edit operation. Either index may be null.
 * Each index is parcelled as a presence flag followed by its value when present.
 */
package ui.lineedit

import android.os.Parcel
import android.os.Parcelable

data class SelectPoint(val prevSelected: Int?, val newSelected: Int?) : EditOperation(), Parcelable {

    /**
     * Example: SelectPoint(null, 3) writes 0, then 1, 3. The reader must follow the same order and
     * flag convention.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        prevSelected?.apply {
            out.writeInt(1)
            out.writeInt(this)
        } ?: out.writeInt(0)
        newSelected?.apply {
            out.writeInt(1)
            out.writeInt(this)
        } ?: out.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<SelectPoint> = SelectPointCreator()
    }

    class SelectPointCreator : Parcelable.Creator<SelectPoint> {
        override fun createFromParcel(parcel: Parcel): SelectPoint {
            // A flag of 0 means null and no value follows. Any other flag means the next int is
            // the index.
            val nullablePreviousSelected = if (parcel.readInt() == 0) null else parcel.readInt()
            val nullableNewSelected = if (parcel.readInt() == 0) null else parcel.readInt()
            return SelectPoint(nullablePreviousSelected, nullableNewSelected)
        }

        override fun newArray(size: Int): Array<SelectPoint?> {
            return arrayOfNulls(size)
        }
    }
}
