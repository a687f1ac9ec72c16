/*
 * Holds the coordinate editor's datum, coordinate format and two typed texts so they can be
 * written to a Parcel and read back. writeToParcel stores each nullable enum as a presence flag
 * followed by its constant name, then stores both strings. createFromParcel reads the fields in
 * that same order and rebuilds each enum with valueOf.
 */
package ui.details.editcoordinates

import android.os.Parcel
import android.os.Parcelable
import geomath.GeoDatum
import ui.settings.units.CoordinateFormat

internal data class EditCoordinatesSaveState(
    val datum: GeoDatum?,
    val coordinateFormat: CoordinateFormat?,
    val editedTopText: String?,
    val editedBottomText: String?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        with(datum) {
            // A 0 marks null. A 1 is followed by the constant's name, so a present datum writes 1
            // and then its name.
            if (this == null) writeInt(0)
            else {
                writeInt(1)
                writeString(name)
            }
        }
        with(coordinateFormat) {
            if (this == null) writeInt(0)
            else {
                writeInt(1)
                writeString(name)
            }
        }
        writeString(editedTopText)
        writeString(editedBottomText)
    }

    companion object CREATOR : Parcelable.Creator<EditCoordinatesSaveState> {
        override fun createFromParcel(parcel: Parcel): EditCoordinatesSaveState {
            // Kotlin evaluates these arguments in the order written, which keeps the reads in the
            // same order as the writes. If a stored name no longer matches an enum constant,
            // valueOf throws.
            return EditCoordinatesSaveState(
                datum = if (parcel.readInt() == 0) null else GeoDatum.valueOf(parcel.readString()!!),
                coordinateFormat = if (parcel.readInt() == 0) null else CoordinateFormat.valueOf(parcel.readString()!!),
                editedTopText = parcel.readString(),
                editedBottomText = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<EditCoordinatesSaveState?> {
            return arrayOfNulls(size)
        }
    }

}
