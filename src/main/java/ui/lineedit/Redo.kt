/*
 * Singleton redo operation that carries no data of its own.
 */
package ui.lineedit

import android.os.Parcel
import android.os.Parcelable

object Redo : EditOperation(), Parcelable {
	override fun describeContents(): Int = 0

	override fun writeToParcel(out: Parcel, flags: Int) {
		// A lone marker int is written so createFromParcel has something to consume; both sides
		// must agree on it.
		out.writeInt(1)
	}

	@JvmField
	val CREATOR: Parcelable.Creator<Redo> = RedoCreator()

	class RedoCreator : Parcelable.Creator<Redo> {
		override fun createFromParcel(parcel: Parcel): Redo {
			parcel.readInt()
			return Redo
		}

		override fun newArray(size: Int): Array<Redo?> = arrayOfNulls(size)
	}
}
