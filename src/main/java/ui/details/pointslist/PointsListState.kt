/*
 * Holds the points list's state, with every field nullable so it can be filled piece by piece from
 * separate sources. The Parcelable implementation is hand-written. Each nullable field is written
 * as a presence int (0 for null, 1 for present) followed by its payload. createFromParcel must
 * read in exactly the same order. Enums travel by name and are rebuilt with valueOf.
 */
package ui.details.pointslist

import android.os.Parcel
import android.os.Parcelable
import geomath.GeoDatum
import geomath.ParcelableGeoPoint2d
import ui.settings.units.CoordinateFormat

data class PointsListState(
    val names: List<String>?,
    val icons: List<Int>?,
    val points: List<ParcelableGeoPoint2d>?,
    val fitTypes: List<Int>?,
    val geoDatum: GeoDatum?,
    val coordinateFormat: CoordinateFormat?,
    val shouldHideCoordinate: Boolean?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = ParcelCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(output: Parcel, which: Int) {
        with(output) {
            // writeStringList encodes null itself, and createStringArrayList returns null for it,
            // so names needs no separate flag.
            writeStringList(names)

            // Layout example: icons [5, 7] is written as 1, 2, 5, 7, while null is written as 0.
            if (icons == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(icons.size)

                for (i in icons) {
                    writeInt(i)
                }
            }

            if (points == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(points.size)

                for (p in points) {
                    // Each point writes itself in place; the reader rebuilds them through
                    // ParcelableGeoPoint2d.CREATOR in the same sequence.
                    p.writeToParcel(output, which)
                }
            }

            if (fitTypes == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(fitTypes.size)

                for (p in fitTypes) {
                    writeInt(p)
                }
            }

            if (geoDatum == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // Stored by enum name, so renaming a constant makes valueOf throw when an older
                // parcel is restored.
                writeString(geoDatum.name)
            }

            if (coordinateFormat == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeString(coordinateFormat.name)
            }

            if (shouldHideCoordinate == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // Three states fit in two ints: true is 1, 1; false is 1, 0; null is a single 0.
                writeInt(if (shouldHideCoordinate) 1 else 0)
            }
        }
    }

    class ParcelCreator : Parcelable.Creator<PointsListState> {
        override fun createFromParcel(src: Parcel): PointsListState {
            // The reads below mirror writeToParcel field by field; reordering either side
            // misaligns every later field.
            val names = src.createStringArrayList()

            val icons = if (src.readInt() == 0) {
                null
            } else {
                // The count precedes the elements and also presizes the list.
                val count = src.readInt()
                ArrayList<Int>(count).apply{
                    repeat(count) {
                        add(src.readInt())
                    }
                }
            }

            val points = if (src.readInt() == 0) {
                null
            } else {
                val count = src.readInt()
                ArrayList<ParcelableGeoPoint2d>(count).apply {
                    repeat(count) {
                        add(ParcelableGeoPoint2d.CREATOR.createFromParcel(src))
                    }
                }
            }

            val fitTypes = if (src.readInt() == 0) {
                null
            } else {
                val count = src.readInt()
                ArrayList<Int>(count).apply{
                    repeat(count) {
                        add(src.readInt())
                    }
                }
            }

            val geoDatum = if (src.readInt() == 0) {
                null
            } else {
                // The !! relies on writeToParcel always following flag 1 with a name.
                src.readString()!!.let(GeoDatum::valueOf)
            }

            val coordinateFormat = if (src.readInt() == 0) {
                null
            } else {
                src.readString()!!.let(CoordinateFormat::valueOf)
            }

            val shouldHideCoordinate = if (src.readInt() == 0) {
                null
            } else {
                // Any nonzero value reads as true.
                src.readInt() != 0
            }

            return PointsListState(
                names = names,
                icons = icons,
                points = points,
                fitTypes = fitTypes,
                geoDatum = geoDatum,
                coordinateFormat = coordinateFormat,
                shouldHideCoordinate = shouldHideCoordinate
            )
        }

        override fun newArray(size: Int): Array<PointsListState?> {
            return arrayOfNulls(size)
        }
    }
}
