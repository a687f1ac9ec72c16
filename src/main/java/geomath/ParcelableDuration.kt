/*
 * Wraps a double duration so it can pass through Android parcels, written and read back as a
 * single double.
 */
package geomath

import android.os.Parcel
import android.os.Parcelable

class ParcelableDuration(
    val value: Double
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * compareTo makes NaN equal NaN while 0.0 and -0.0 differ. Double.hashCode follows the same
     * bit-level rule, so equal objects have equal hashes.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is ParcelableDuration -> false
            else -> value.compareTo(other.value) == 0
        }
    }

    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String = "ParcelableDuration(value=$value)"

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeDouble(value)
    }

    class DurationCreator : Parcelable.Creator<ParcelableDuration> {
        override fun createFromParcel(parcel: Parcel): ParcelableDuration {
            return ParcelableDuration(parcel.readDouble())
        }

        override fun newArray(size: Int): Array<ParcelableDuration?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParcelableDuration> = DurationCreator()
    }
}
