/*
 * Holds a set of serializable segment identifiers and parcels it as the element count followed by
 * each element via writeSerializable. Unlike Recalculate it does not extend EditOperation, so it
 * cannot be placed on OperationState's undo or redo stacks.
 */
package ui.lineedit

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import java.util.LinkedHashSet

data class RecalculateOperation(
    val segments: Set<Serializable>
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(segments.size)
        for (segment in segments) {
            out.writeSerializable(segment)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecalculateOperation> = RecalculateOperationCreator()
    }

    class RecalculateOperationCreator : Parcelable.Creator<RecalculateOperation> {
        override fun createFromParcel(parcel: Parcel): RecalculateOperation {
            val size = parcel.readInt()
            // Presized with the stored count; LinkedHashSet returns the elements in the order they
            // were written.
            val segments = LinkedHashSet<Serializable>(size)
            repeat(size) {
                val nodeId = parcel.readSerializable()!!
                segments += nodeId
            }
            return RecalculateOperation(segments)
        }

        override fun newArray(size: Int): Array<RecalculateOperation?> = arrayOfNulls(size)
    }
}
