/*
 * Records the removal of one point as an EditOperation: its index, the removed LineEditPoint, the
 * routing modes of its neighbours and the earlier selection, which may be null. writeToParcel and
 * createFromParcel keep the same field order. prevSelected is written as a flag, followed by its
 * value only when it is present.
 */
package ui.lineedit

import android.os.Parcel
import android.os.Parcelable
import com.garmin.sync.RoutingMode

data class DeletePoint(
    val prevSelected: Int?,
    val pointIndex: Int,
    val lineEditPoint: LineEditPoint,
    val prevPointRoutingMode: RoutingMode,
    val nextPointRoutingMode: RoutingMode
) : EditOperation(), Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeletePoint> = object : Parcelable.Creator<DeletePoint> {
            override fun createFromParcel(source: Parcel): DeletePoint {
                return DeletePoint(
                    prevSelected = if (source.readInt() != 0) {
                        source.readInt()
                    } else {
                        null
                    },
                    pointIndex = source.readInt(),
                    lineEditPoint = LineEditPoint.CREATOR.createFromParcel(source),
                    prevPointRoutingMode = RoutingMode.valueOf(source.readString()),
                    nextPointRoutingMode = RoutingMode.valueOf(source.readString())
                )
            }

            override fun newArray(size: Int): Array<DeletePoint?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (prevSelected == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(prevSelected)
        }

        dest.writeInt(pointIndex)
        lineEditPoint.writeToParcel(dest, flags)
        dest.writeString(prevPointRoutingMode.name)
        dest.writeString(nextPointRoutingMode.name)
    }
}
