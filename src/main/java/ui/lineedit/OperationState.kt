/*
 * Captures the line-editing session (named points, course segments, selection, the point being
 * edited and its earlier value, plus undo and redo stacks of edit operations) and flattens it to
 * and from an Android Parcel. writeToParcel and OperationStateCreator.createFromParcel share one
 * fixed field order: uuid, counted points, counted segments, three flag-prefixed nullable fields,
 * then the counted undo and redo stacks. totalLength is recomputed from the segments on every
 * access.
 */
package ui.lineedit

import android.os.Parcel
import android.os.ParcelUuid
import android.os.Parcelable
import geomath.GeoPointConverter
import geomath.ParcelableGeoPoint2d
import geomath.pathLengthMeters

data class OperationState(
    val uuid: ParcelUuid,
    val namedPoints: List<LineEditPoint>,
    val courseSegments: List<CourseSegment>,
    val selected: Int?,
    val editedPoint: ParcelableGeoPoint2d?,
    val originalEditedPoint: LineEditPoint?,
    val undoStack: List<EditOperation>,
    val redoStack: List<EditOperation>
) : Parcelable {

    // Length of all segment paths taken together; segments without points are skipped
    val totalLength: Double
        get() = courseSegments.mapNotNull { segment ->
            segment.genericPoints?.map { point -> GeoPointConverter.toGeoPoint2d(point) }
        }.flatten().pathLengthMeters()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Write non-nullable fields
        out.writeParcelable(uuid, flags)
        // Each list goes out as its count, then its items, so the reader can size its list first;
        // two points write 2 followed by each point's own fields.
        out.writeInt(namedPoints.size)
        for (point in namedPoints) {
            point.writeToParcel(out, flags)
        }
        out.writeInt(courseSegments.size)
        for (segment in courseSegments) {
            segment.writeToParcel(out, flags)
        }
        // Write nullable fields
        if (selected == null) {
            // Nullable values get a presence flag: selected = 3 writes 1 then 3, while null writes
            // only 0 and nothing more.
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(selected)
        }
        if (editedPoint == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            editedPoint.writeToParcel(out, flags)
        }
        if (originalEditedPoint == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            originalEditedPoint.writeToParcel(out, flags)
        }
        // Write stacks as lists
        out.writeInt(undoStack.size)
        for (op in undoStack) {
            // writeParcelable also records the concrete class, so reading rebuilds the right
            // EditOperation subtype, such as Redo.
            out.writeParcelable(op, flags)
        }
        out.writeInt(redoStack.size)
        for (op in redoStack) {
            out.writeParcelable(op, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OperationState> = OperationStateCreator()
    }

    class OperationStateCreator :
        Parcelable.Creator<OperationState> {
        /**
         * Reads in exactly the order writeToParcel wrote; changing one side without the other
         * shifts every later read onto the wrong bytes.
         */
        override fun createFromParcel(parcel: Parcel): OperationState {
            // Read non-nullable fields
            val uuid =
                parcel.readParcelable<ParcelUuid>(OperationState::class.java.classLoader)!!
            val namedPointsSize = parcel.readInt()
            val namedPoints = MutableList(namedPointsSize) {
                LineEditPoint.CREATOR.createFromParcel(parcel)
            }
            val courseSegmentsSize = parcel.readInt()
            val courseSegments = MutableList(courseSegmentsSize) {
                CourseSegment.CREATOR.createFromParcel(parcel)
            }
            // Read nullable fields
            val selected = if (parcel.readInt() == 0) null else parcel.readInt()
            val editedPoint =
                if (parcel.readInt() == 0) null else {
                    ParcelableGeoPoint2d.CREATOR.createFromParcel(parcel)
                }
            val originalEditedPoint =
                if (parcel.readInt() == 0) null else {
                    LineEditPoint.CREATOR.createFromParcel(parcel)
                }
            // Read stacks
            val undoSize = parcel.readInt()
            val undoStack = MutableList(undoSize) {
                // Entries were written from a non-null list, so a null here throws instead of
                // entering the stack.
                parcel.readParcelable<EditOperation>(OperationState::class.java.classLoader)!!
            }
            val redoSize = parcel.readInt()
            val redoStack = MutableList(redoSize) {
                parcel.readParcelable<EditOperation>(OperationState::class.java.classLoader)!!
            }

            return OperationState(
                uuid,
                namedPoints,
                courseSegments,
                selected,
                editedPoint,
                originalEditedPoint,
                undoStack,
                redoStack
            )
        }

        override fun newArray(size: Int): Array<OperationState?> {
            return arrayOfNulls(size)
        }
    }
}
