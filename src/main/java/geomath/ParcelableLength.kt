/*
 * Wraps one Double length as a Parcelable, stored as a single double that LengthCreator reads
 * back.
 */
package geomath

import android.os.Parcel
import android.os.Parcelable

data class ParcelableLength(val value: Double) : Parcelable {


    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeDouble(value)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParcelableLength> = LengthCreator()
    }

    class LengthCreator : Parcelable.Creator<ParcelableLength> {
        override fun createFromParcel(parcel: Parcel) = ParcelableLength(parcel.readDouble())
        override fun newArray(size: Int): Array<ParcelableLength?> = arrayOfNulls(size)
    }

}
