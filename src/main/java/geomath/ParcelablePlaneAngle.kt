/*
 * Wraps one Double angle as a Parcelable; the data class gives value-based equality, and the
 * Parcel holds just one double.
 */
package geomath

import android.os.Parcel
import android.os.Parcelable

data class ParcelablePlaneAngle(val value: Double) : Parcelable {


    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeDouble(value)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParcelablePlaneAngle> = PlaneAngleCreator()
    }

    class PlaneAngleCreator : Parcelable.Creator<ParcelablePlaneAngle> {
        /**
         * Must read exactly what writeToParcel wrote, so both sides change together.
         */
        override fun createFromParcel(parcel: Parcel) = ParcelablePlaneAngle(parcel.readDouble())
        override fun newArray(size: Int): Array<ParcelablePlaneAngle?> = arrayOfNulls(size)
    }
}
