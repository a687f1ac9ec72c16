/*
 * Pairs an item UUID with its ItemType and writes both to a Parcel by hand, so a set of them can
 * be passed in fragment arguments.
 */
package ui.collection.collectionitems

import java.util.UUID

data class UUIDAndItemType(val uuid: UUID, val itemType: ItemType) : android.os.Parcelable {
    override fun writeToParcel(dest: android.os.Parcel, flags: Int) {
        dest.writeSerializable(uuid)
        dest.writeString(itemType.name)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : android.os.Parcelable.Creator<UUIDAndItemType> {
            // Reads the fields in write order: the UUID as a serializable, then the ItemType by
            // name. An unknown name makes valueOf throw.
            override fun createFromParcel(source: android.os.Parcel) =
                UUIDAndItemType(
                    uuid = source.readSerializable() as UUID,
                    itemType = ItemType.valueOf(source.readString()!!)
                )

            override fun newArray(size: Int) = arrayOfNulls<UUIDAndItemType>(size)
        }
    }
}
