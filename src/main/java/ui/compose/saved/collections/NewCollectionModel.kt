/*
 * Holds a new collection's id, name, description and items, and flattens them into an Android
 * Parcel and back. writeToParcel and Creator.createFromParcel must keep the same order: uuid as
 * Serializable, name, description, an item count, then each item.
 */
package ui.compose.saved.collections

import android.os.Parcel
import android.os.Parcelable
import java.util.UUID
import ui.compose.saved.library.LibraryItemModel

/**
 * Model collecting information about a new collection that is to be created.
 */
data class NewCollectionModel(
    val uuid: UUID? = null,
    val name: String = "",
    val description: String = "",
    val itemList: List<LibraryItemModel> = listOf(),
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(uuid)
        dest.writeString(name)
        dest.writeString(description)
        // The count tells the reader how many items follow; an empty list writes 0 and reads back
        // empty.
        dest.writeInt(itemList.size)
        itemList.map { item -> item.writeToParcel(dest, flags) }
    }

    class Creator : Parcelable.Creator<NewCollectionModel> {
        override fun createFromParcel(source: Parcel): NewCollectionModel {
            // A null uuid round-trips as null, while name and description are asserted non-null
            // because the writer always writes them.
            val uuid = source.readSerializable() as UUID?
            val name = source.readString()!!
            val description = source.readString()!!
            val count = source.readInt()
            val list = mutableListOf<LibraryItemModel>()
            for (i in 0 until count) {
                list.add(LibraryItemModel.CREATOR.createFromParcel(source))
            }
            return NewCollectionModel(uuid, name, description, list)
        }

        override fun newArray(size: Int): Array<NewCollectionModel?> = arrayOfNulls(size)
    }

    companion object {

        @Suppress("unused")
        @JvmField
        val CREATOR = Creator()
    }
}
