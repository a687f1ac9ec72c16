/*
 * Parcelable pair of a picked map point and an optional label, written to and read from the parcel
 * field by field.
 */
package ui.map.select

import android.os.Parcel
import android.os.Parcelable
import geomath.ParcelableGeoPoint2d

data class SelectedPoint(
    val point: ParcelableGeoPoint2d,
    val label: String?
) : Parcelable {
    /**
     * The point is written first, then the label. createFromParcel reads them in the same order,
     * so both methods must change together.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        point.writeToParcel(out, flags)
        out.writeString(label)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SelectedPoint> {
        override fun createFromParcel(parcel: Parcel): SelectedPoint {
            return SelectedPoint(ParcelableGeoPoint2d.CREATOR.createFromParcel(parcel), parcel.readString())
        }

        override fun newArray(size: Int): Array<SelectedPoint?> {
            return arrayOfNulls(size)
        }
    }
}
