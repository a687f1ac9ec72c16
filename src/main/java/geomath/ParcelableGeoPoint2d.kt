/*
 * Carries a latitude, a longitude and a coordinate system across Android parcels. writeToParcel
 * writes latitude, then longitude, then the system's enum name. GeoPoint2dCreator reads them back
 * in that same order, so changing one order without the other would mix up the values.
 */
package geomath

import android.os.Parcel
import android.os.Parcelable
import java.util.Objects

class ParcelableGeoPoint2d(
    val latitude: Double,
    val longitude: Double,
    val coordinateSystem: GeoCoordinateSystem
) : Parcelable {

    /**
     * 0 means no file descriptors are among the written contents.
     */
    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is ParcelableGeoPoint2d -> false
            else -> {
                doublesEqual(latitude, other.latitude) &&
                        doublesEqual(longitude, other.longitude) &&
                        coordinateSystem == other.coordinateSystem
            }
        }
    }

    /**
     * Hashes the same three fields that equals compares.
     */
    override fun hashCode(): Int = Objects.hash(latitude, longitude, coordinateSystem)

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeDouble(latitude)
        out.writeDouble(longitude)
        out.writeString(coordinateSystem.name)
    }

    class GeoPoint2dCreator : Parcelable.Creator<ParcelableGeoPoint2d> {
        /**
         * GeoCoordinateSystem.valueOf throws on a name that matches no constant, and !! throws on
         * a null string.
         */
        override fun createFromParcel(parcel: Parcel): ParcelableGeoPoint2d {
            return ParcelableGeoPoint2d(
                latitude = parcel.readDouble(),
                longitude = parcel.readDouble(),
                coordinateSystem = GeoCoordinateSystem.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<ParcelableGeoPoint2d?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParcelableGeoPoint2d> = GeoPoint2dCreator()
    }
}
