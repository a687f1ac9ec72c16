/*
 * Parcelable state pairing a coordinate system with an exiting flag. writeToParcel writes the enum
 * name and then an int, and CREATOR reads them back in the same order, so both sides must change
 * together.
 */
package ui.china

import android.os.Parcel
import android.os.Parcelable
import geomath.GeoCoordinateSystem

data class ChinaRepositionGpxState(
    val coordinateSystem: GeoCoordinateSystem,
    val isExiting: Boolean
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(coordinateSystem.name)
        out.writeInt(
            when (this.isExiting) {
                true -> 1
                else -> 0
            }
        )
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ChinaRepositionGpxState> {
            override fun createFromParcel(parcel: Parcel): ChinaRepositionGpxState {
                return ChinaRepositionGpxState(
                    coordinateSystem = GeoCoordinateSystem.valueOf(parcel.readString()!!),
                    isExiting = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<ChinaRepositionGpxState?> {
                return arrayOfNulls(size)
            }
        }
    }
}
