/*
 * Holds one editable line point and carries it across Android parcels by writing its fields in a
 * fixed order that createFromParcel reads back in the same order. The optional symbol and
 * elevation each get an int flag ahead of their data, and both enums travel by constant name. A
 * list extension reprojects every point's coordinates into a target coordinate system and leaves
 * the other fields unchanged.
 */
package ui.lineedit

import android.os.Parcel
import android.os.ParcelUuid
import android.os.Parcelable
import com.garmin.explore.assets.Symbol
import com.garmin.fit.CoursePoint
import geomath.GeoCoordinateSystem
import geomath.GeoMath
import geomath.ParcelableGeoPoint2d
import geomath.ParcelableLength
import geomath.toGeoPoint2d
import geomath.toParcelable

data class LineEditPoint(
    val uuid: ParcelUuid,
    val name: String?,
    val autoName: String?,
    val point: ParcelableGeoPoint2d,
    val symbol: Symbol?,
    val elevation: ParcelableLength?,
    val layer: Int = 0,
    val fitType: CoursePoint,
) : Parcelable {

    override fun describeContents() = 0 // Always zero

    /**
     * The write order here must match the read order in createFromParcel; moving or adding a field
     * on only one side shifts every later read.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(uuid, flags)

        out.writeString(name)
        out.writeString(autoName)

        point.writeToParcel(out, flags)

        if (symbol != null) {
            out.writeInt(1)
            out.writeString(symbol.name)
        } else {
            out.writeInt(0)
        }

        if (elevation != null) {
            out.writeInt(1)
            elevation.writeToParcel(out, flags)
        } else {
            out.writeInt(0)
        }

        out.writeInt(layer)

        // Stored by name, so on reading, CoursePoint.valueOf throws IllegalArgumentException if
        // the string is not one of its constants.
        out.writeString(fitType.name)
    }

    companion object CREATOR : Parcelable.Creator<LineEditPoint> {

        override fun createFromParcel(`in`: Parcel) = LineEditPoint(
            uuid = `in`.readParcelable<ParcelUuid>(LineEditPoint::class.java.classLoader) as ParcelUuid,
            name = `in`.readString(),
            autoName = `in`.readString(),
            point = ParcelableGeoPoint2d.CREATOR.createFromParcel(`in`),
            // A leading 0 marks an absent symbol
            symbol = when (`in`.readInt()) {
                // Any nonzero flag means a symbol name string follows.
                0 -> null
                else -> Symbol.valueOf(`in`.readString())
            },
            // A leading 0 marks an absent elevation
            elevation = when (`in`.readInt()) {
                0 -> null
                else -> ParcelableLength.CREATOR.createFromParcel(`in`)
            },
            layer = `in`.readInt(),
            fitType = CoursePoint.valueOf(`in`.readString()),
        )

        override fun newArray(size: Int) = arrayOfNulls<LineEditPoint>(size)
    }
}

// Moved here from the listed LineEditHelpers.kt: the view model saves its points through it.
internal fun List<LineEditPoint>.transformPoints(targetCoordinateSystem: GeoCoordinateSystem): List<LineEditPoint> =
    map { point ->
        val transformed = GeoMath.transform(
            point.point.toGeoPoint2d(),
            targetCoordinateSystem
        ) ?: throw IllegalStateException("Illegal transformation")
        // copy keeps uuid, names, symbol, elevation, layer and fitType. An empty list gives an
        // empty list with no transform calls, and one failed transform throws for the whole list.
        point.copy(point = transformed.toParcelable())
    }
