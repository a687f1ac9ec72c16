/*
 * Carries a device unit id with optional sport and sub-sport codes across a Parcel. Each nullable
 * Int is written as a presence flag followed by its value.
 */
package devices

import android.os.Parcel
import android.os.Parcelable

public data class CurrentRecordingModel(val deviceUnitId: ParcelableUnitId, val sport: Int?, val subSport: Int?) :
    Parcelable {

    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        deviceUnitId.writeToParcel(out, flags)
        // Writes 1 and then the value, or only 0 when it is null. For sport 5 and no subSport, the
        // stream after the id is 1, 5, 0.
        sport?.let {
            out.writeInt(1)
            out.writeInt(it)
        } ?: out.writeInt(0)

        subSport?.let {
            out.writeInt(1)
            out.writeInt(it)
        } ?: out.writeInt(0)
    }

    public class CurrentRecordingModelCreator : Parcelable.Creator<CurrentRecordingModel> {
        /**
         * Reads in the exact order of writeToParcel: the unit id first, then each flag. A nonzero
         * flag means a value follows.
         */
        public override fun createFromParcel(parcel: Parcel): CurrentRecordingModel =
            CurrentRecordingModel(
                ParcelableUnitId.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null
            )

        public override fun newArray(size: Int): Array<CurrentRecordingModel?> = arrayOfNulls(size)
    }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<CurrentRecordingModel> =
            CurrentRecordingModelCreator()
    }
}
