/*
 * An edit operation carrying a set of segment identifiers, parcelled as the element count followed
 * by each element in serialized form, then read back into an insertion-ordered set.
 */
package ui.lineedit

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import java.util.LinkedHashSet

data class Recalculate(
	val segments: Set<Serializable>
) : EditOperation(), Parcelable {
	override fun describeContents(): Int = 0

	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeInt(segments.size)
		for (segment in segments) {
			out.writeSerializable(segment)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<Recalculate> = RecalculateCreator()
	}

	class RecalculateCreator : Parcelable.Creator<Recalculate> {
		override fun createFromParcel(parcel: Parcel): Recalculate {
			val size = parcel.readInt()
			// LinkedHashSet keeps the elements in the order they were written when they are read
			// back.
			val segments = LinkedHashSet<Serializable>(size)
			repeat(size) {
				val nodeId = parcel.readSerializable()!!
				segments += nodeId
			}
			return Recalculate(segments)
		}

		override fun newArray(size: Int): Array<Recalculate?> = arrayOfNulls(size)
	}
}
