/*
 * Carries a list of line edit points and a selected int through a Parcel. writeToParcel writes the
 * count, then each point in list order, then selected. CREATOR reads them back in exactly that
 * sequence, with LineEditPoint parceling each point itself.
 */
package ui.details.unsavedpoint

import android.os.Parcel
import android.os.Parcelable
import ui.lineedit.LineEditPoint

class ParcelableLineEditPointsWithSelected(
    val linePoints: List<LineEditPoint>,
    val selected: Int
) :
    Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(linePoints.size)
        linePoints.forEach { lineEditPoint -> lineEditPoint.writeToParcel(out, flags) }
        out.writeInt(selected)
    }

    companion object CREATOR : Parcelable.Creator<ParcelableLineEditPointsWithSelected?> {
        override fun createFromParcel(parcel: Parcel): ParcelableLineEditPointsWithSelected {
            // The leading count sizes both the list and the loop; a count of 0 gives an empty
            // list, and the next int read becomes selected.
            val size = parcel.readInt()
            val pointList = ArrayList<LineEditPoint>(size)
            for(count in 0 until size) {
                pointList.add(LineEditPoint.CREATOR.createFromParcel(parcel))
            }
            return ParcelableLineEditPointsWithSelected(pointList, parcel.readInt())
        }

        override fun newArray(size: Int): Array<ParcelableLineEditPointsWithSelected?> {
            return arrayOfNulls(size)
        }
    }
}
