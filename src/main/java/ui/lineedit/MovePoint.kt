/*
 * Describes moving the point at pointIndex from prevLineEditPoint to newLineEditPoint under a
 * given routing mode, as an EditOperation that can go through a Parcel.
 */
package ui.lineedit

import android.os.Parcel
import android.os.Parcelable
import com.garmin.sync.RoutingMode

/**
 * A move point operation that specified the prev and new location of the point.
 */
data class MovePoint(
    val pointIndex: Int,
    val prevLineEditPoint: LineEditPoint,
    val newLineEditPoint: LineEditPoint,
    val routingMode: RoutingMode,
) : EditOperation(), Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MovePoint> = MovePointCreator()
    }

    class MovePointCreator : Parcelable.Creator<MovePoint> {
        override fun newArray(size: Int): Array<MovePoint?> = arrayOfNulls(size)
        /**
         * Reads the index, the two points and then the mode name in writeToParcel's order. valueOf
         * throws if the name is not a RoutingMode constant.
         */
        override fun createFromParcel(parcel: Parcel): MovePoint = MovePoint(
            pointIndex = parcel.readInt(),
            prevLineEditPoint = LineEditPoint.CREATOR.createFromParcel(parcel),
            newLineEditPoint = LineEditPoint.CREATOR.createFromParcel(parcel),
            routingMode = RoutingMode.valueOf(parcel.readString()!!)
        )
    }

    override fun describeContents(): Int = 0

    /**
     * The previous point is written before the new one, and createFromParcel relies on that order
     * to tell them apart.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(pointIndex)
        prevLineEditPoint.writeToParcel(out, flags)
        newLineEditPoint.writeToParcel(out, flags)
        out.writeString(routingMode.name)
    }

}
