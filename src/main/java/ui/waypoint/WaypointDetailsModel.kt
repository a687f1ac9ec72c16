/*
 * An immutable value object that bundles a waypoint's data (id, name, creation date, elevation,
 * position, note, symbol), the user's position, display preferences and a few UI flags, and can be
 * flattened into an Android Parcel and rebuilt from it. writeToParcel writes the fields in a fixed
 * order, and each nullable object or enum is preceded by an int flag: 0 for absent, 1 for present.
 * CREATOR.createFromParcel reads them back in exactly that order, so any change to one method must
 * be mirrored in the other. Enums travel by their constant name and are rebuilt with valueOf. span
 * derives a distance from the two stored positions.
 */
package ui.waypoint

import android.os.Parcel
import android.os.Parcelable

import com.garmin.explore.assets.Symbol

import geomath.GeoCoordinateSystem
import geomath.GeoMath
import geomath.GeoPointConverter
import geomath.ParcelableGeoPoint2d
import geomath.ParcelableLength
import geomath.ParcelablePlaneAngle
import geomath.distanceMeters

import java.util.Date
import java.util.UUID

import rf.Distance

import ui.settings.units.BearingReference
import ui.settings.units.CoordinateFormat
import ui.settings.units.Datum
import ui.settings.units.DistanceSystem

/**
 * The two point fields default to GeoMath.invalidPoint rather than null, and span treats that
 * sentinel as absent, so a caller with no location should leave the default in place.
 */
data class WaypointDetailsModel(
    val waypointUuid: UUID,
    val waypointName: String? = null,
    val waypointCreatedDate: Date? = null,
    val waypointElevation: ParcelableLength? = null,
    val waypointPoint: ParcelableGeoPoint2d = GeoPointConverter.toParcelable(GeoMath.invalidPoint),
    val waypointNote: String? = null,
    val userLocation: ParcelableGeoPoint2d = GeoPointConverter.toParcelable(GeoMath.invalidPoint),
    val declination: ParcelablePlaneAngle? = null,
    val coordinateFormat: CoordinateFormat? = null,
    val datum: Datum = Datum.WGS84,
    val bearingReference: BearingReference? = null,
    val distanceSystem: DistanceSystem? = null,
    val collections: List<Parcelable?>? = null,
    val waypointSymbol: Symbol? = null,
    val shouldHideCoordinate: Boolean = false,
    val mapCoordinateSystem: GeoCoordinateSystem = GeoCoordinateSystem.getDefault(),
    val hasNavigationCapableDevices: Boolean = false,
    val mapElevation: ParcelableLength? = null,
    val reverseGeocodingLocation: String? = null,
    val shouldShowExportButton: Boolean = false
) : Parcelable {

    // Distance from the user's location to the waypoint, or null if either point is invalid
    val span: Distance?
        get() {
            // takeIf yields null for the sentinel, and the elvis then returns null from the whole
            // getter before any distance is computed.
            val userLocation = GeoPointConverter.toGeoPoint2d(userLocation).takeIf { it != GeoMath.invalidPoint } ?: return null
            val point = GeoPointConverter.toGeoPoint2d(waypointPoint).takeIf { it != GeoMath.invalidPoint } ?: return null

            // distanceMeters gives a plain metre count, which is wrapped in Distance so callers
            // get a typed value instead of a raw number.
            return Distance(userLocation.distanceMeters(point))
        }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0;
    }

    /**
     * Lists all twenty constructor properties in declaration order; span is derived, so it is not
     * included.
     */
    override fun toString(): String {
        return "WaypointDetailsModel(" +
                "waypointUuid=$waypointUuid, " +
                "waypointName=$waypointName, " +
                "waypointCreatedDate=$waypointCreatedDate, " +
                "waypointElevation=$waypointElevation, " +
                "waypointPoint=$waypointPoint, " +
                "waypointNote=$waypointNote, " +
                "userLocation=$userLocation, " +
                "declination=$declination, " +
                "coordinateFormat=$coordinateFormat, " +
                "datum=$datum, " +
                "bearingReference=$bearingReference, " +
                "distanceSystem=$distanceSystem, " +
                "collections=$collections, " +
                "waypointSymbol=$waypointSymbol, " +
                "shouldHideCoordinate=$shouldHideCoordinate, " +
                "mapCoordinateSystem=$mapCoordinateSystem, " +
                "hasNavigationCapableDevices=$hasNavigationCapableDevices, " +
                "mapElevation=$mapElevation, " +
                "reverseGeocodingLocation=$reverseGeocodingLocation, " +
                "shouldShowExportButton=$shouldShowExportButton)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // UUID and Date are written as Serializable, and createFromParcel casts them back; the
        // nullable Date goes through the same path and is read back with a nullable cast.
        parcel.writeSerializable(waypointUuid)
        parcel.writeString(waypointName)
        parcel.writeSerializable(waypointCreatedDate)

        // The presence flag lets the reader know whether a ParcelableLength body follows; with 0,
        // the next value in the stream is waypointPoint.
        if (waypointElevation == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            waypointElevation.writeToParcel(parcel, flags)
        }

        // Both points are non-null, with the sentinel standing in for "none", so they are written
        // with no flag.
        waypointPoint.writeToParcel(parcel, flags)
        parcel.writeString(waypointNote)
        userLocation.writeToParcel(parcel, flags)

        if (declination == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            declination.writeToParcel(parcel, flags)
        }

        if (coordinateFormat == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Only the constant name is stored; on reading, valueOf throws if the name does not
            // match any constant of the enum.
            parcel.writeString(coordinateFormat.name)
        }

        parcel.writeString(datum.name)

        if (bearingReference == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(bearingReference.name)
        }

        if (distanceSystem == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(distanceSystem.name)
        }

        if (collections == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size is written before the elements so the reader can preallocate the list and
            // know how many readParcelable calls to make; individual elements may be null.
            parcel.writeInt(collections.size)
            collections.forEach { parcel.writeParcelable(it, flags) }
        }

        if (waypointSymbol == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(waypointSymbol.name)
        }

        // Booleans are stored as ints; the reader treats any nonzero value as true.
        parcel.writeInt(if (shouldHideCoordinate) 1 else 0)
        parcel.writeString(mapCoordinateSystem.name)
        parcel.writeInt(if (hasNavigationCapableDevices) 1 else 0)

        if (mapElevation == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            mapElevation.writeToParcel(parcel, flags)
        }

        // writeString accepts null, so this nullable string needs no separate flag.
        parcel.writeString(reverseGeocodingLocation)
        parcel.writeInt(if (shouldShowExportButton) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<WaypointDetailsModel> {
        /**
         * Mirrors the collections block of writeToParcel. For example, flag 1 and size 2 produce
         * exactly two readParcelable calls. Flag 0 returns null without reading a size. This
         * class's loader is used to resolve the element types.
         */
        private fun readCollections(parcel: Parcel): List<Parcelable?>? {
            return if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                ArrayList<Parcelable?>(size).apply {
                    repeat(size) {
                        add(parcel.readParcelable(WaypointDetailsModel::class.java.classLoader))
                    }
                }
            }
        }

        override fun createFromParcel(parcel: Parcel): WaypointDetailsModel {
            // The arguments are positional, in constructor order, and each read consumes exactly
            // what the matching write produced. Reordering either side shifts every later field.
            return WaypointDetailsModel(
                parcel.readSerializable() as UUID,
                parcel.readString(),
                parcel.readSerializable() as Date?,
                if (parcel.readInt() == 0) {
                    null
                } else {
                    ParcelableLength.CREATOR.createFromParcel(parcel)
                },
                ParcelableGeoPoint2d.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                ParcelableGeoPoint2d.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    ParcelablePlaneAngle.CREATOR.createFromParcel(parcel)
                },
                if (parcel.readInt() == 0) null else CoordinateFormat.valueOf(parcel.readString()!!),
                Datum.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) null else BearingReference.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) null else DistanceSystem.valueOf(parcel.readString()!!),
                readCollections(parcel),
                if (parcel.readInt() == 0) null else Symbol.valueOf(parcel.readString()!!),
                parcel.readInt() != 0,
                GeoCoordinateSystem.valueOf(parcel.readString()!!),
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) {
                    null
                } else {
                    ParcelableLength.CREATOR.createFromParcel(parcel)
                },
                parcel.readString(),
                parcel.readInt() != 0,
            )
        }

        /**
         * Required by Parcelable.Creator when arrays of this type are unparcelled.
         */
        override fun newArray(size: Int): Array<WaypointDetailsModel?> {
            return arrayOfNulls(size)
        }
    }
}
