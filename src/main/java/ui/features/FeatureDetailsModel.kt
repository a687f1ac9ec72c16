/*
 * Holds a feature's rectangle, title and datum, plus optional elevation, user location,
 * declination and unit settings, and moves them across a Parcel by hand. writeToParcel and
 * createFromParcel must handle the fields in exactly the same order, because a Parcel is read back
 * in sequence with no field names. Each nullable field is preceded by an int flag, 1 when present
 * and 0 when null. Enums travel as their name strings.
 */
package ui.features

import android.os.Parcel
import android.os.Parcelable
import geomath.GeoMath
import geomath.GeoPointConverter
import geomath.ParcelableGeoPoint2d
import geomath.ParcelableGeoRect
import geomath.ParcelableLength
import geomath.ParcelablePlaneAngle
import ui.settings.units.BearingReference
import ui.settings.units.CoordinateFormat
import ui.settings.units.Datum
import ui.settings.units.DistanceSystem

data class FeatureDetailsModel(
    val mbr: ParcelableGeoRect,
    val title: String,
    val datum: Datum = Datum.WGS84,
    val elevation: ParcelableLength? = null,
    val userLocation: ParcelableGeoPoint2d? = GeoPointConverter.toParcelable(GeoMath.INVALID_POINT),
    val declination: ParcelablePlaneAngle? = null,
    val distanceSystem: DistanceSystem? = null,
    val coordinateFormat: CoordinateFormat? = null,
    val shouldHideCoordinate: Boolean = false,
    val bearingReference: BearingReference? = null,
    val hasNavigationCapableDevices: Boolean = false
) : Parcelable {

    /**
     * True when the rectangle has no extent, that is, when its top-left and bottom-right corners
     * are equal, as for a single point.
     */
    val isPoint: Boolean get() = mbr.topLeft == mbr.bottomRight

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        mbr.writeToParcel(this, flags)
        writeString(title)
        writeString(datum.name)
        // Writes 0 for null, or 1 followed by the value; createFromParcel reads this flag first to
        // decide whether a value follows.
        if (elevation == null) {
            writeInt(0)
        } else {
            writeInt(1)
            elevation.writeToParcel(this, flags)
        }
        if (userLocation == null) {
            writeInt(0)
        } else {
            writeInt(1)
            userLocation.writeToParcel(this, flags)
        }
        if (declination == null) {
            writeInt(0)
        } else {
            writeInt(1)
            declination.writeToParcel(this, flags)
        }
        if (distanceSystem == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeString(distanceSystem.name)
        }
        if (coordinateFormat == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeString(coordinateFormat.name)
        }
        // Booleans are written as 1 or 0 with no presence flag, since they cannot be null.
        writeInt(if (shouldHideCoordinate) 1 else 0)
        if (bearingReference == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeString(bearingReference.name)
        }
        writeInt(if (hasNavigationCapableDevices) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<FeatureDetailsModel> {
        /**
         * Reads in writeToParcel's order. A null title or enum name fails the !! check with a
         * NullPointerException, and an unknown enum name makes valueOf or enumValueOf throw
         * IllegalArgumentException.
         */
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            FeatureDetailsModel(
                mbr = ParcelableGeoRect.CREATOR.createFromParcel(this),
                title = readString()!!,
                datum = enumValueOf(readString()!!),
                elevation = (readInt() != 0).let {
                    if (it) ParcelableLength.CREATOR.createFromParcel(this) else null
                },
                userLocation = (readInt() != 0).let {
                    if (it) ParcelableGeoPoint2d.CREATOR.createFromParcel(this) else null
                },
                declination = (readInt() != 0).let {
                    if (it) ParcelablePlaneAngle.CREATOR.createFromParcel(this) else null
                },
                distanceSystem = (readInt() != 0).let {
                    if (it) DistanceSystem.valueOf(readString()!!) else null
                },
                coordinateFormat = (readInt() != 0).let {
                    if (it) CoordinateFormat.valueOf(readString()!!) else null
                },
                shouldHideCoordinate = (readInt() != 0),
                bearingReference = (readInt() != 0).let {
                    if (it) BearingReference.valueOf(readString()!!) else null
                },
                hasNavigationCapableDevices = readInt() != 0
            )
        }

        /**
         * Returns an array of the given size filled with nulls, as Parcelable.Creator requires.
         */
        override fun newArray(size: Int) = arrayOfNulls<FeatureDetailsModel?>(size)
    }
}
