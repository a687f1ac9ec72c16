/*
 * Holds the manage-maps screen state and parcels it by hand. writeToParcel and
 * ManageMapsViewStateCreator must handle fields in exactly the same order, because a Parcel is
 * read back positionally with no field names.
 */
package ui.map.mapsettings.maps

import android.os.Parcel
import android.os.Parcelable
import map.MapType

data class ManageMapsViewState(
		val title: String = "",
		val showToolbarDeleteButton: Boolean = false,
		val viewType: ManageMapsViewType = ManageMapsViewType.MapTypes,
		val selectedType: MapType? = null,
		val showNoMapsLabel: Boolean = false,
		val displayList: List<Parcelable> = emptyList(),
		val overrideBack : Boolean = false
) : Parcelable {
	override fun describeContents(): Int = 0

	/**
	 * Write order is: title, delete flag, viewType name, selectedType marker and name, empty-label
	 * flag, list size and items, then overrideBack.
	 */
	override fun writeToParcel(out: Parcel, flags: Int) = out.run {
		writeString(this@ManageMapsViewState.title)
		writeInt(if (this@ManageMapsViewState.showToolbarDeleteButton) 1 else 0)
		// Enums are stored by name, so renaming a constant makes valueOf throw
		// IllegalArgumentException when an older parcel is restored.
		writeString(this@ManageMapsViewState.viewType.name)

		// A 0/1 marker comes before selectedType so that null can be encoded. The name follows
		// only when the marker is 1.
		when (this@ManageMapsViewState.selectedType) {
			null -> writeInt(0)
			else -> {
				writeInt(1)
				writeString(this@ManageMapsViewState.selectedType.name)
			}
		}

		writeInt(if (this@ManageMapsViewState.showNoMapsLabel) 1 else 0)
		// The size is written first so the creator knows how many items to read back, for example
		// 3 followed by three parcelables.
		writeInt(displayList.size)
		displayList.forEach {
			out.writeParcelable(it,flags)
		}

		writeInt(if (this@ManageMapsViewState.overrideBack) 1 else 0)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<ManageMapsViewState> = ManageMapsViewStateCreator()


	}

}

class ManageMapsViewStateCreator : Parcelable.Creator<ManageMapsViewState> {
	/**
	 * Reads fields in the same order as writeToParcel. Any change there must be mirrored here, or
	 * later fields will be read from the wrong positions.
	 */
	override fun createFromParcel(parcel: Parcel): ManageMapsViewState = parcel.run {
		ManageMapsViewState(
				title = readString(),
				showToolbarDeleteButton = readInt() != 0,
				viewType = ManageMapsViewType.valueOf(readString()),
				selectedType = readInt().let { intPresent ->
					when (intPresent) {
						0 -> null
						else -> MapType.valueOf(readString())
					}
				},
				showNoMapsLabel = readInt() != 0,
				displayList = mutableListOf<Parcelable>().also { list ->
					val size = readInt()
					for (i in 0 until size) {
						// Items are loaded with this class's class loader, so every list element
						// class must be reachable from it.
						list.add(readParcelable(ManageMapsViewState::class.java.classLoader))
					}
				},
				overrideBack = readInt()!= 0
		)
	}

	override fun newArray(size: Int): Array<ManageMapsViewState?> = arrayOfNulls(size)
}
