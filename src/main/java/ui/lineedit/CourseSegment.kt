/*
 * Holds one stretch of a course as its points, optional elevations and a routing mode, identified
 * by a UUID, and makes it Parcelable. writeToParcel and CREATOR.createFromParcel must handle the
 * same fields in the same order: the points list, the elevations list, the mode name, the UUID,
 * the start and end points, and the recalculate flag.
 */
package ui.lineedit

import android.os.Parcel
import android.os.Parcelable
import com.garmin.sync.RoutingMode
import geomath.GeoMath
import geomath.GeoPointConverter
import geomath.ParcelableGeoPoint2d
import geomath.ParcelableLength
import java.util.UUID

data class CourseSegment(
    val genericPoints: List<ParcelableGeoPoint2d>? = null,
    val elevations: List<ParcelableLength>? = null,
    val routingMode: RoutingMode,
    val segmentUuid: UUID = UUID.randomUUID(),
    val startPoint: ParcelableGeoPoint2d = genericPoints?.firstOrNull()
        ?: GeoPointConverter.toParcelable(GeoMath.defaultPoint()),
    val endPoint: ParcelableGeoPoint2d = genericPoints?.lastOrNull()
        ?: GeoPointConverter.toParcelable(GeoMath.defaultPoint()),
    val recalculateSegment: Boolean = false
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CourseSegment> = object : Parcelable.Creator<CourseSegment> {
            override fun createFromParcel(source: Parcel): CourseSegment {
                // A zero flag means the list was written as null; otherwise the size follows and
                // exactly that many points are read.
                val genericPoints =
                    if (source.readInt() != 0) {
                        val size = source.readInt()
                        ArrayList<ParcelableGeoPoint2d>(size).apply {
                            repeat(size) {
                                add(ParcelableGeoPoint2d.CREATOR.createFromParcel(source))
                            }
                        }
                    } else {
                        null
                    }
                val elevations =
                    if (source.readInt() != 0) {
                        val size = source.readInt()
                        ArrayList<ParcelableLength>(size).apply {
                            repeat(size) {
                                add(ParcelableLength.CREATOR.createFromParcel(source))
                            }
                        }
                    } else {
                        null
                    }
                // The mode is stored by its enum name, so renaming a RoutingMode constant makes
                // valueOf fail on parcels written before the rename.
                val routingMode = RoutingMode.valueOf(source.readString())
                val segmentUuid = source.readSerializable() as UUID
                val startPoint = ParcelableGeoPoint2d.CREATOR.createFromParcel(source)
                val endPoint = ParcelableGeoPoint2d.CREATOR.createFromParcel(source)
                val recalculateSegment = source.readInt() != 0

                // The arguments are positional and follow the constructor's parameter order, so
                // reordering the constructor means updating this call.
                return CourseSegment(genericPoints, elevations, routingMode, segmentUuid, startPoint, endPoint, recalculateSegment)
            }

            override fun newArray(size: Int): Array<CourseSegment?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Each nullable list is written as a presence flag, then its size and items.
        if (genericPoints == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(genericPoints.size)
            genericPoints.forEach {
                it.writeToParcel(dest, flags)
            }
        }

        if (elevations == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(elevations.size)
            elevations.forEach {
                it.writeToParcel(dest, flags)
            }
        }

        dest.writeString(routingMode.name)
        dest.writeSerializable(segmentUuid)
        startPoint.writeToParcel(dest, flags)
        endPoint.writeToParcel(dest, flags)
        // compareTo(false) gives 1 for true and 0 for false, which matches the readInt() != 0
        // check on the read side.
        dest.writeInt(recalculateSegment.compareTo(false))
    }
}
