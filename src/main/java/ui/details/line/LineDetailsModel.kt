/*
 * Holds the data for a line's detail view and copies it to and from a Parcel by hand, with a
 * computed distance from the user location to the line's start point. writeToParcel and
 * LineDetailsModelCreator.createFromParcel must handle the fields in the same order: nullable
 * numbers and the mbr rect are preceded by a presence flag, enums are stored by name, and nested
 * geo values use their own parcel code.
 */
package ui.details.line

import android.os.Parcel
import android.os.Parcelable
import com.garmin.explore.library.datastore.LineType
import geomath.GeoCoordinateSystem
import geomath.GeoMath
import geomath.GeoPointConverter
import geomath.ParcelableGeoPoint2d
import geomath.ParcelableGeoRect
import geomath.ParcelableLength
import geomath.distanceMeters
import rf.Distance
import java.util.Date
import java.util.UUID

// The detailed model shown on the line details view.
data class LineDetailsModel(
    val uuid: UUID,
    val name: String?,
    val colorIndex: Int?,
    val creationDate: Date,
    val numPoints: Int?,
    val startDate: Date,
    val length: ParcelableLength,
    val startPoint: ParcelableGeoPoint2d,
    val mbr: ParcelableGeoRect?,
    val coordinateSystem: GeoCoordinateSystem,
    val userLocation: ParcelableGeoPoint2d,
    val reverseGeocoding: String?,
    val shouldShowExportButton: Boolean,
    val lineType: LineType,
) : Parcelable {

    /**
     * Returns null when either point converts to GeoMath.INVALID_POINT, so a missing location
     * gives no distance; otherwise it wraps the distanceMeters result in Distance.of.
     */
    val distance: Distance? get() {
        val userLocation = GeoPointConverter.toGeoPoint2d(userLocation).takeIf { it != GeoMath.INVALID_POINT } ?: return null
        val startPoint = GeoPointConverter.toGeoPoint2d(startPoint).takeIf { it != GeoMath.INVALID_POINT } ?: return null
        return Distance.of(userLocation.distanceMeters(startPoint))
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeSerializable(uuid)
        out.writeString(name)
        // Presence flag first: a colorIndex of 3 writes 1 then 3, while null writes only 0, which
        // the creator reads back as absent.
        if (colorIndex == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(colorIndex)
        }
        out.writeSerializable(creationDate)
        if (numPoints == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(numPoints)
        }
        out.writeSerializable(startDate)
        // Nested values are written through their own writeToParcel, so the reader must read them
        // with the matching CREATOR at this same position.
        length.writeToParcel(out, flags)
        startPoint.writeToParcel(out, flags)
        if (mbr == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            mbr.writeToParcel(out, flags)
        }
        // Enums are stored by name, and reading uses valueOf, which throws
        // IllegalArgumentException for a name the reading side does not define.
        out.writeString(coordinateSystem.name)
        userLocation.writeToParcel(out, flags)
        out.writeString(reverseGeocoding)
        // The Boolean is stored as an Int; the reader treats any nonzero value as true.
        if (shouldShowExportButton) { out.writeInt(1) } else { out.writeInt(0) }
        out.writeString(lineType.name)
    }

    class LineDetailsModelCreator : Parcelable.Creator<LineDetailsModel> {
        override fun createFromParcel(parcel: Parcel): LineDetailsModel {

            // Reads must follow the order in writeToParcel exactly, because Parcel fields carry no
            // names; one skipped or swapped read shifts every later value.
            val uuid = parcel.readSerializable() as UUID
            val name = parcel.readString()
            val hasColorIndex = parcel.readInt() != 0
            val colorIndex = if (hasColorIndex) parcel.readInt() else null
            val creationDate = parcel.readSerializable() as Date
            val hasNumPoints = parcel.readInt() != 0
            val numPoints = if (hasNumPoints) parcel.readInt() else null
            val startDate = parcel.readSerializable() as Date
            val length = ParcelableLength.CREATOR.createFromParcel(parcel)
            val startPoint = ParcelableGeoPoint2d.CREATOR.createFromParcel(parcel)
            val hasMbr = parcel.readInt() != 0
            val mbr = if (hasMbr) ParcelableGeoRect.CREATOR.createFromParcel(parcel) else null
            // The !! throws on a null string, but writeToParcel always writes a non-null enum name
            // here.
            val coordinateSystem = GeoCoordinateSystem.valueOf(parcel.readString()!!)
            val userLocation = ParcelableGeoPoint2d.CREATOR.createFromParcel(parcel)
            val reverseGeocoding = parcel.readString()
            val shouldShowExportButton = parcel.readInt() != 0
            val lineType = enumValueOf<LineType>(parcel.readString()!!)

            return LineDetailsModel(
                uuid = uuid,
                name = name,
                colorIndex = colorIndex,
                creationDate = creationDate,
                numPoints = numPoints,
                startDate = startDate,
                length = length,
                startPoint = startPoint,
                mbr = mbr,
                coordinateSystem = coordinateSystem,
                userLocation = userLocation,
                reverseGeocoding = reverseGeocoding,
                shouldShowExportButton = shouldShowExportButton,
                lineType = lineType
            )
        }

        /**
         * Returns an all-null array of the requested size, as Parcelable.Creator expects.
         */
        override fun newArray(size: Int): Array<LineDetailsModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LineDetailsModel> = LineDetailsModelCreator()
    }
}
