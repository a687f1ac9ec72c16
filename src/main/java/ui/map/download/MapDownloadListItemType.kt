package ui.map.download

import android.os.Parcel
import android.os.Parcelable

import map.MapType

/** Data class that contains map metadata for the map download list view */
data class MapDownloadListItemType(
    val type: MapType,
    val name: String,
    val size: Long,
    val itemState: MapDownloadItemState,
    val progress: DownloadProgress,
    val isClickable: Boolean
) :
    MapDownloadListItem,
    Parcelable {
    override fun describeContents(): Int = 0

    /**
     * The write order must match the read order in TypeCreator.createFromParcel field for field.
     * Both the map type and the item state are stored as enum constant names.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type.name)
        parcel.writeString(name)
        parcel.writeLong(size)
        parcel.writeString(itemState.name)
        // Progress is written inline in the middle of the record, so DownloadProgress.CREATOR must
        // read back exactly what it wrote for isClickable to line up.
        progress.writeToParcel(parcel, flags)
        parcel.writeInt(if (isClickable) 1 else 0)
    }

    /** Creator that generates instances of MapDownloadListItemType from a Parcel */
    class TypeCreator :
        Parcelable.Creator<MapDownloadListItemType> {
        /**
         * Both enums are resolved with enumValueOf, which throws IllegalArgumentException for an
         * unknown name. A null string fails at the !! instead.
         */
        override fun createFromParcel(parcel: Parcel): MapDownloadListItemType =
            MapDownloadListItemType(
                enumValueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readLong(),
                enumValueOf(parcel.readString()!!),
                DownloadProgress.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0
            )

        override fun newArray(size: Int): Array<MapDownloadListItemType?> = arrayOfNulls(size)
    }

    /**
     * Diff one object with another, and return bit flags showing which fields differ.
     *
     * @param other Other object to diff against
     *
     * @return Bitmask of changed fields
     */
    fun diff(other: MapDownloadListItemType): Int =
        (if (name != other.name) 1 else 0) or
        (if (size != other.size) 2 else 0) or
        (if (itemState != other.itemState) 22 else 0) or
        (if (progress != other.progress) 10 else 0) or
        (if (isClickable != other.isClickable) 16 else 0)

    /**
     * Create a copy of an object, updating some fields.
     *
     * @param type The map type
     * @param name The name of the packages to display
     * @param size The size in bytes of the package to download
     * @param itemState The download item state
     * @param progress The progress on download or uninstall task
     * @param isClickable Whether a user can click on this item
     *
     * @return Create a copy of an object, updating some fields.
     */
    fun copyWith(
        type: MapType = this.type,
        name: String = this.name,
        size: Long = this.size,
        itemState: MapDownloadItemState = this.itemState,
        progress: DownloadProgress = this.progress,
        isClickable: Boolean = this.isClickable
    ) = MapDownloadListItemType(
        type,
        name,
        size,
        itemState,
        progress,
        isClickable
    )

    companion object {

        /** Creator that generates instances of MapDownloadListItemType from a Parcel */
        @JvmField
        val CREATOR = TypeCreator()
    }
}
