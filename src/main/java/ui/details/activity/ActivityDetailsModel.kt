/*
 * Carries the details shown for one recorded activity and flattens them into an Android Parcel so
 * they can move between components or survive saved state. writeToParcel writes the fields in a
 * fixed order, and ModelParcelCreator reads them back in that same order, so the two must always
 * change together. The derived distance is computed on demand from userLocation and coordinate and
 * is not itself parcelled.
 */
package ui.details.activity

import android.os.Parcel
import android.os.Parcelable
import geomath.GeoCoordinateSystem
import geomath.GeoMath
import geomath.GeoPointConverter
import geomath.ParcelableDuration
import geomath.ParcelableGeoPoint2d
import geomath.ParcelableGeoRect
import geomath.ParcelableLength
import geomath.distanceMeters
import java.util.Date
import java.util.UUID
import rf.Distance

data class ActivityDetailsModel(
    val uuid: UUID,
    val name: String?,
    val sport: Int,
    val subSport: Int,
    val assetType: Int?,
    val colorIndex: Int?,
    val length: ParcelableLength,
    val duration: ParcelableDuration,
    val startDate: Date,
    val numPoints: Int,
    val isPlaybackCapable: Boolean,
    val mbr: ParcelableGeoRect?,
    val coordinateSystem: GeoCoordinateSystem,
    val userLocation: ParcelableGeoPoint2d = GeoPointConverter.toParcelable(GeoMath.invalidPoint),
    val coordinate: ParcelableGeoPoint2d = GeoPointConverter.toParcelable(GeoMath.invalidPoint),
    val reverseGeocoding: String? = null,
    val showExportButton: Boolean
) : Parcelable {
    // Distance between the user location and the coordinate, or null when either one is unset.
    val distance: Distance? get() {
        // GeoMath.invalidPoint is the "unset" marker, which is also the default for userLocation
        // and coordinate.
        val userLatLng = GeoPointConverter.toGeoPoint2d(userLocation).takeIf { it != GeoMath.invalidPoint } ?: return null
        val currentLatLng =
            GeoPointConverter.toGeoPoint2d(coordinate).takeIf { it != GeoMath.invalidPoint } ?: return null

        return Distance(userLatLng.distanceMeters(currentLatLng))
    }

    override fun describeContents() = 0

    /**
     * Nullable Ints and the nullable mbr are preceded by a presence flag: 0 means null and nothing
     * follows, while 1 means the value follows. For example, assetType = 7 writes 1 then 7, and
     * assetType = null writes only 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeSerializable(uuid)
        writeString(name)
        writeInt(sport)
        writeInt(subSport)
        if (assetType == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(assetType)
        }
        if (colorIndex == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(colorIndex)
        }
        length.writeToParcel(out, flags)
        duration.writeToParcel(out, flags)
        writeSerializable(startDate)
        writeInt(numPoints)
        // Booleans are stored as ints, 1 for true and 0 for false; the reader treats any non-zero
        // value as true.
        writeInt(if (isPlaybackCapable) 1 else 0)
        if (mbr == null) {
            writeInt(0)
        } else {
            writeInt(1)
            mbr.writeToParcel(out, flags)
        }
        // The enum is stored by constant name and restored with valueOf, so renaming a
        // GeoCoordinateSystem constant makes parcels written before the rename throw
        // IllegalArgumentException when read.
        writeString(coordinateSystem.name)
        userLocation.writeToParcel(out, flags)
        coordinate.writeToParcel(out, flags)
        writeString(reverseGeocoding)
        writeInt(if (showExportButton) 1 else 0)
    }

    class ModelParcelCreator : Parcelable.Creator<ActivityDetailsModel> {
        /**
         * Each readInt consumes the next value, so the presence flag is read first and the value
         * is read only when the flag is non-zero, mirroring writeToParcel exactly.
         */
        override fun createFromParcel(parcel: Parcel) = ActivityDetailsModel(
            uuid = parcel.readSerializable() as UUID,
            name = parcel.readString(),
            sport = parcel.readInt(),
            subSport = parcel.readInt(),
            assetType = if (parcel.readInt() == 0) null else parcel.readInt(),
            colorIndex = if (parcel.readInt() == 0) null else parcel.readInt(),
            length = ParcelableLength.CREATOR.createFromParcel(parcel),
            duration = ParcelableDuration.CREATOR.createFromParcel(parcel),
            startDate = parcel.readSerializable() as Date,
            numPoints = parcel.readInt(),
            isPlaybackCapable = parcel.readInt() != 0,
            mbr = if (parcel.readInt() == 0) null else ParcelableGeoRect.CREATOR.createFromParcel(
                parcel
            ),
            coordinateSystem = GeoCoordinateSystem.valueOf(parcel.readString()!!),
            userLocation = ParcelableGeoPoint2d.CREATOR.createFromParcel(parcel),
            coordinate = ParcelableGeoPoint2d.CREATOR.createFromParcel(parcel),
            reverseGeocoding = parcel.readString(),
            showExportButton = parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<ActivityDetailsModel?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActivityDetailsModel> = ModelParcelCreator()
    }
}
