/*
 * Wraps a Long unit id so it travels in a Parcel as a single long. CurrentRecordingModel writes it
 * first and reads it back through CREATOR.
 */
package devices

import android.os.Parcel
import android.os.Parcelable

public data class ParcelableUnitId(val value: Long) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(value)
    }

    public class ParcelableUnitIdCreator : Parcelable.Creator<ParcelableUnitId> {
        public override fun createFromParcel(parcel: Parcel): ParcelableUnitId = ParcelableUnitId(parcel.readLong())
        public override fun newArray(size: Int): Array<ParcelableUnitId?> = arrayOfNulls(size)
    }

    public companion object {
        /**
         * JvmField exposes CREATOR as the static field that Parcelable reading looks up.
         */
        @JvmField
        public val CREATOR: Parcelable.Creator<ParcelableUnitId> = ParcelableUnitIdCreator()
    }
}
