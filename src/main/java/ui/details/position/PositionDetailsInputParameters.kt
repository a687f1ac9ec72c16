/*
 * Carries the inputs of the position details screen, whether it is built in code, from a query
 * string or back from a Parcel. fromQueryString requires a latitude and a longitude and fills the
 * other fields from optional keys, using defaults when a key is missing or cannot be parsed.
 * writeToParcel and the creator must handle the fields in the same order: position, title, title
 * resource, two flags, date, speed, unit and elevation. The nullable title resource, speed, unit
 * and elevation are each preceded by a presence int of 0 or 1.
 */
package ui.details.position

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.StringRes

import app.device.UnitId
import app.device.parseUnitId

import devices.ParcelableUnitId
import devices.toParcelableUnitId

import geomath.GeoCoordinateSystem
import geomath.ParcelableGeoPoint2d
import geomath.ParcelableLength
import geomath.ParcelableSpeed
import geomath.ParcelableQuantityConverter

import java.util.Date

import rf.Distance
import rf.Speed

import query.queryStringToMap

/**
 * Parameter object for [PositionDetailsFragment]
 */
public data class PositionDetailsInputParameters(
  val position: ParcelableGeoPoint2d,
  val pageTitle: String? = null,
  @param:StringRes val pageTitleRes: Int? = null,
  val saveAsWaypointVisible: Boolean = false,
  val showLibraryDataOnMap: Boolean = true,
  val date: Date? = null,
  val speed: ParcelableSpeed? = null,
  val unitId: ParcelableUnitId? = null,
  val elevation: ParcelableLength? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PositionDetailsInputParameters> = PositionDetailsInputParametersCreator()

        /**
         * Converts a parameter string into PositionDetailsInputParameters
         * param string should be constructed as a query
         *
         * @param queryString with params
         *   "latitude","longitude","title","save","libraryVisible","date","speed","unitId","elevation"
         */
        fun fromQueryString(queryString: String): PositionDetailsInputParameters {
            val m = queryString.queryStringToMap
            val latitude = m["latitude"]?.toDoubleOrNull() ?: throw IllegalArgumentException("Missing arg: latitude")
            val longitude = m["longitude"]?.toDoubleOrNull() ?: throw IllegalArgumentException("Missing arg: longitude")
            // Coordinates from a query string are always treated as WGS84.
            val position = ParcelableGeoPoint2d(
                latitude,
                longitude,
                GeoCoordinateSystem.WGS84
            )
            // A blank title becomes null rather than an empty page title.
            val title = m["title"]?.takeIf { it.isNotBlank() }
            // toBoolean is true only for "true" in any letter case, so save=yes gives false. A
            // missing or blank save also gives false, while a missing libraryVisible gives true.
            val save = m["save"]?.takeIf { it.isNotBlank() }?.toBoolean() ?: false
            val showLibraryData = m["libraryVisible"]?.takeIf { it.isNotBlank() }?.toBoolean() ?: true
            // The value is passed to Date(long) as milliseconds since the epoch. A value that is
            // not an integer, such as 1.5, leaves date null.
            val date = m["date"]?.toLongOrNull()?.let { date ->
                Date(date)
            }

            // Speed and elevation are converted to their parcelable forms only when they parse as
            // numbers, and are otherwise left null.
            val speed = m["speed"]?.toDoubleOrNull()?.let {
                val value = it  * 1.0
                ParcelableQuantityConverter.toParcelable(Speed(value))
            }
            // The raw unitId value is passed to parseUnitId and converted to its parcelable form
            // only if a unit comes back.
            val unitId = UnitId.parseUnitId(m["unitId"])?.toParcelableUnitId()
            val elevation = m["elevation"]?.toDoubleOrNull()?.let {
                val value = it  * 1.0
                ParcelableQuantityConverter.toParcelable(Distance.of(value))
            }

            // pageTitleRes is never read from the query, so it always keeps its null default here.
            return PositionDetailsInputParameters(
                position = position,
                pageTitle = title,
                saveAsWaypointVisible = save,
                date = date,
                speed = speed,
                unitId = unitId,
                elevation = elevation,
                showLibraryDataOnMap = showLibraryData,
            )
        }
    }

    override fun describeContents() = 0

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so a change on one side
     * must be matched on the other, or every later field will be read from the wrong bytes.
     */
    class PositionDetailsInputParametersCreator: Parcelable.Creator<PositionDetailsInputParameters> {
        override fun createFromParcel(parcel: Parcel): PositionDetailsInputParameters {
            val position = ParcelableGeoPoint2d.CREATOR.createFromParcel(parcel)
            val pageTitle = parcel.readString()
            // A 0 means there is no title resource. Otherwise a second int holds it, so the ints 1
            // and then 42 give a pageTitleRes of 42.
            val pageTitleRes = if (parcel.readInt() == 0) null else parcel.readInt()
            val saveAsWaypointVisible = parcel.readInt() != 0
            val showLibraryDataOnMap = parcel.readInt() != 0
            // The date travels as a Serializable, and a null date is written and read back as
            // null.
            val date = parcel.readSerializable() as Date?
            val speed = if (parcel.readInt() == 0) null else ParcelableSpeed.CREATOR.createFromParcel(parcel)
            val unitId = if (parcel.readInt() == 0) null else ParcelableUnitId.CREATOR.createFromParcel(parcel)
            val elevation = if (parcel.readInt() == 0) null else ParcelableLength.CREATOR.createFromParcel(parcel)

            // The arguments are positional, so they must follow the constructor's parameter order.
            return PositionDetailsInputParameters(
                position,
                pageTitle,
                pageTitleRes,
                saveAsWaypointVisible,
                showLibraryDataOnMap,
                date,
                speed,
                unitId,
                elevation
            )
        }

        override fun newArray(size: Int): Array<out PositionDetailsInputParameters?> { return arrayOfNulls(size) }
    }

    /**
     * The flags are passed through unchanged to the nested parcelables.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        position.writeToParcel(out, flags)
        out.writeString(pageTitle)
        // The presence int comes first so that the creator knows whether a second int follows.
        if (pageTitleRes == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(pageTitleRes)
        }
        out.writeInt(if (saveAsWaypointVisible) 1 else 0)
        out.writeInt(if (showLibraryDataOnMap) 1 else 0)
        out.writeSerializable(date)
        if (speed == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            speed.writeToParcel(out, flags)
        }
        if (unitId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            unitId.writeToParcel(out, flags)
        }
        if (elevation == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            elevation.writeToParcel(out, flags)
        }
    }
}
