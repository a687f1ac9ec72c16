/*
 * Holds one line edit point with an optional datum, coordinate format, distance system and
 * hide-coordinate flag, and parcels them. writeToParcel writes the point first. For each optional
 * value it then writes a presence int of 0 or 1, followed by the value when the int is 1; datum,
 * format and distance system travel as their name. CREATOR reads the same fields in the same
 * order.
 */
package ui.details.unsavedpoint

import android.os.Parcel
import android.os.Parcelable
import geomath.GeoDatum
import ui.lineedit.LineEditPoint
import ui.settings.units.CoordinateFormat
import ui.settings.units.DistanceSystem

data class UnsavedPointDetailsState(
    val lineEditPoint: LineEditPoint,
    val geoDatum: GeoDatum?,
    val coordinateFormat: CoordinateFormat?,
    val distanceSystem: DistanceSystem?,
    val shouldHideCoordinate: Boolean?
) : Parcelable {
    override fun describeContents() = 0

    /**
     * Field order here is the wire format shared with createFromParcel; reordering one side alone
     * shifts every later read.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        lineEditPoint.writeToParcel(out, flags)

        if (geoDatum == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(geoDatum.name)
        }

        if (coordinateFormat == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(coordinateFormat.name)
        }

        if (distanceSystem == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(distanceSystem.name)
        }

        // The flag takes two ints when present: true writes 1,1, false writes 1,0, and null writes
        // only 0.
        if (shouldHideCoordinate == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (shouldHideCoordinate) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<UnsavedPointDetailsState?> {
        override fun createFromParcel(parcel: Parcel): UnsavedPointDetailsState {
            val lineEditPoint = LineEditPoint.CREATOR.createFromParcel(parcel)

            // A presence int of 0 skips the string read. Otherwise the name is read and looked up
            // with valueOf, and the !! throws if the parcel yields a null string.
            val geoDatum: GeoDatum? = if (parcel.readInt() == 0) null else GeoDatum.valueOf(
                parcel.readString()!!
            )

            val coordinateFormat: CoordinateFormat? =
                if (parcel.readInt() == 0) null else CoordinateFormat.valueOf(
                    parcel.readString()!!
                )

            val distanceSystem: DistanceSystem? = if (parcel.readInt() == 0) null else DistanceSystem.valueOf(
                parcel.readString()!!
            )

            // Mirrors the flag encoding: a first int of 0 gives null; otherwise any nonzero second
            // int is true.
            val shouldHideCoordinate: Boolean? = if (parcel.readInt() == 0) null else parcel.readInt() != 0


            return UnsavedPointDetailsState(
                lineEditPoint,
                geoDatum,
                coordinateFormat,
                distanceSystem,
                shouldHideCoordinate
            )
        }

        override fun newArray(size: Int): Array<UnsavedPointDetailsState?> {
            return arrayOfNulls(size)
        }
    }
}
