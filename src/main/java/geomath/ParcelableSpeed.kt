/*
 * Wraps one Double speed as a Parcelable, written as a single double and read back by
 * SpeedCreator.
 */
package geomath

import android.os.Parcel
import android.os.Parcelable

data class ParcelableSpeed(val value: Double) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeDouble(this.value)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParcelableSpeed> = SpeedCreator()
    }

    class SpeedCreator : Parcelable.Creator<ParcelableSpeed> {
        override fun createFromParcel(parcel: Parcel) = ParcelableSpeed(parcel.readDouble())
        /**
         * newArray only allocates null slots; elements are created separately by createFromParcel.
         */
        override fun newArray(size: Int): Array<ParcelableSpeed?> = arrayOfNulls(size)
    }
}
