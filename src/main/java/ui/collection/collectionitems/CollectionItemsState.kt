/*
 * Holds a collection screen's category, mode, sort, user location and selected keys, and writes
 * them to an Android Parcel by hand. CREATOR rebuilds the state by reading the same fields back in
 * the same order.
 */
package ui.collection.collectionitems

import geomath.ParcelableGeoPoint2d
import java.io.Serializable
import java.util.LinkedHashSet

data class CollectionItemsState(
    val category: Category,
    val mode: Mode,
    val sort: Sort,
    val userLocation: ParcelableGeoPoint2d,
    val selected: Set<Serializable>,
) : android.os.Parcelable {
    /**
     * The write order must match createFromParcel. Enums are written by name, and the set as a
     * count followed by each element, so two selected keys write 2 and then two serializables.
     */
    override fun writeToParcel(dest: android.os.Parcel, flags: Int) {
        dest.writeString(category.name)
        dest.writeString(mode.name)
        dest.writeString(sort.name)
        userLocation.writeToParcel(dest, flags)
        dest.writeInt(selected.size)
        selected.forEach { dest.writeSerializable(it) }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : android.os.Parcelable.Creator<CollectionItemsState> {
            // An unknown enum name makes valueOf throw, and a null string fails at !!. The
            // LinkedHashSet keeps the selected keys in the order they were written.
            override fun createFromParcel(source: android.os.Parcel) =
                CollectionItemsState(
                    category = Category.valueOf(source.readString()!!),
                    mode = Mode.valueOf(source.readString()!!),
                    sort = Sort.valueOf(source.readString()!!),
                    userLocation = ParcelableGeoPoint2d.CREATOR.createFromParcel(source),
                    selected = source.readInt().let { count ->
                        LinkedHashSet<Serializable>(count).apply {
                            repeat(count) { add(source.readSerializable() as Serializable) }
                        }
                    },
                )

            override fun newArray(size: Int) = arrayOfNulls<CollectionItemsState>(size)
        }
    }
}
