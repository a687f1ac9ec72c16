/*
 * Holds the point-details screen state as a Parcelable. writeToParcel writes each nullable field
 * as an int flag (0 for null, 1 for present) followed by its value, and stores enums by name.
 * createFromParcel reads the fields back in the same order, so the two methods must stay in step.
 */
package ui.details.point

import android.os.Parcel
import android.os.Parcelable
import geomath.GeoDatum
import geomath.ParcelableGeoPoint2d
import ui.settings.units.CoordinateFormat
import ui.settings.units.DistanceSystem

data class PointDetailsState(
    val points: List<ParcelableGeoPoint2d>?,
    val linePointModel: LinePointModel?,
    val geoDatum: GeoDatum?,
    val coordinateFormat: CoordinateFormat?,
    val distanceSystem: DistanceSystem?,
    val shouldHideCoordinate: Boolean?,
    val isCoordinateEditable: Boolean = true
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (points == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The list is written as its size followed by each point in order; reading rebuilds it
            // by calling the point CREATOR that many times.
            out.writeInt(points.size)
            points.forEach {
                it.writeToParcel(out, flags)
            }
        }

        if (linePointModel == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            linePointModel.writeToParcel(out, flags)
        }

        if (geoDatum == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // Enums are stored by name and rebuilt with valueOf, so renaming a constant makes
            // older parcels fail to read.
            out.writeString(geoDatum.name)
        }

        if (coordinateFormat == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(coordinateFormat.name)
        }

        if (distanceSystem == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(distanceSystem.name)
        }


        if (shouldHideCoordinate == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // A present Boolean takes two ints: false is written as 1, 0 and null as a single 0.
            out.writeInt(if (shouldHideCoordinate) 1 else 0)
        }

        // isCoordinateEditable is not nullable, so it is written without a flag and must stay the
        // last field.
        out.writeInt(if (isCoordinateEditable) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<PointDetailsState> {
        override fun createFromParcel(parcel: Parcel): PointDetailsState {
            // This value holds the points list; it is the first field read, matching the write
            // order.
            val model = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                ArrayList<ParcelableGeoPoint2d>(size).apply {
                    repeat(size) {
                        add(ParcelableGeoPoint2d.CREATOR.createFromParcel(parcel))
                    }
                }
            }
            val linePointModel = if (parcel.readInt() == 0) {
                null
            } else {
                LinePointModel.CREATOR.createFromParcel(parcel)
            }
            val geoDatum = if (parcel.readInt() == 0) {
                null
            } else {
                // After a 1 flag a name is expected; valueOf throws IllegalArgumentException for a
                // name that matches no constant.
                GeoDatum.valueOf(parcel.readString()!!)
            }

            val coordinateFormat = if (parcel.readInt() == 0) {
                null
            } else {
                CoordinateFormat.valueOf(parcel.readString()!!)
            }

            val distanceSystem = if (parcel.readInt() == 0) {
                null
            } else {
                DistanceSystem.valueOf(parcel.readString()!!)
            }

            val shouldHideCoordinate = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readInt() != 0
            }

            // Any nonzero int reads as true.
            val isCoordinateEditable = parcel.readInt() != 0
            return PointDetailsState(
                model,
                linePointModel,
                geoDatum,
                coordinateFormat,
                distanceSystem,
                shouldHideCoordinate,
                isCoordinateEditable
            )
        }

        override fun newArray(size: Int): Array<PointDetailsState?> {
            return arrayOfNulls(size)
        }
    }
}
