/*
 * Lets a rectangle given by two corner points travel through an Android Parcel: each corner writes
 * itself, top-left first, and GeoRectCreator reads two points back through
 * ParcelableGeoPoint2d.CREATOR in that order. Equality and hashCode use both corners by value.
 */
package geomath

import android.os.Parcel
import android.os.Parcelable
import java.util.Objects

class ParcelableGeoRect( val topLeft: ParcelableGeoPoint2d, val bottomRight: ParcelableGeoPoint2d) : Parcelable {


    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ParcelableGeoRect) return false
        return topLeft == other.topLeft && bottomRight == other.bottomRight
    }

    override fun hashCode() = Objects.hash(topLeft, bottomRight)

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The write order must match the reads in createFromParcel; swapping it would swap the
        // corners.
        topLeft.writeToParcel(out, flags)
        bottomRight.writeToParcel(out, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParcelableGeoRect> = GeoRectCreator()
    }

    class GeoRectCreator : Parcelable.Creator<ParcelableGeoRect> {
        override fun createFromParcel(parcel: Parcel) = ParcelableGeoRect(
                ParcelableGeoPoint2d.CREATOR.createFromParcel(parcel),
                ParcelableGeoPoint2d.CREATOR.createFromParcel(parcel))

        override fun newArray(size: Int): Array<ParcelableGeoRect?> = arrayOfNulls(size)
    }

}
