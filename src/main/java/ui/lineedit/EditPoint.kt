/*
 * Records a change to the point at pointIndex and keeps both the previous and the new
 * LineEditPoint plus a routing mode. It parcels them in that order.
 */
package ui.lineedit

import android.os.Parcel
import android.os.Parcelable
import com.garmin.sync.RoutingMode

data class EditPoint(
    val pointIndex: Int,
    val prevLineEditPoint: LineEditPoint,
    val newLineEditPoint: LineEditPoint,
    val routingMode: RoutingMode
) : EditOperation(), Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EditPoint> = object : Parcelable.Creator<EditPoint> {
            override fun createFromParcel(source: Parcel): EditPoint {
                return EditPoint(
                    source.readInt(),
                    LineEditPoint.CREATOR.createFromParcel(source),
                    LineEditPoint.CREATOR.createFromParcel(source),
                    RoutingMode.valueOf(source.readString()))
            }

            override fun newArray(size: Int): Array<EditPoint?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(pointIndex)
        prevLineEditPoint.writeToParcel(dest, flags)
        newLineEditPoint.writeToParcel(dest, flags)
        dest.writeString(routingMode.name)
    }
}
