package ui.map.download

import android.os.Parcel
import android.os.Parcelable

/** Data class that contains map package data for the map download list view */
data class MapDownloadListItemPackage(
    val id: String,
    val name: String,
    val size: Long,
    val itemState: MapDownloadItemState,
    val progress: DownloadProgress,
    val showDownloadIcon: Boolean,
    val isBasePackage: Boolean
) :
    MapDownloadListItem,
    Parcelable {
    override fun describeContents(): Int = 0

    /**
     * A parcel holds no field names, so this write order must match the read order in
     * PackageCreator.createFromParcel exactly. Adding, removing or reordering a field requires
     * changing both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeLong(size)
        // The enum is stored by its constant name. On read, enumValueOf throws
        // IllegalArgumentException if no constant has that name.
        parcel.writeString(itemState.name)
        // Progress writes its fields inline into the same parcel. DownloadProgress.CREATOR must
        // consume exactly those fields so that the reads of showDownloadIcon and isBasePackage
        // stay aligned.
        progress.writeToParcel(parcel, flags)
        parcel.writeInt(if (showDownloadIcon) 1 else 0)
        parcel.writeInt(if (isBasePackage) 1 else 0)
    }

    /** Creator that generates instances of MapDownloadListItemPackage from a Parcel */
    class PackageCreator : Parcelable.Creator<MapDownloadListItemPackage> {
        /**
         * Arguments are read in write order. The !! throws NullPointerException if a string slot
         * reads null.
         */
        override fun createFromParcel(parcel: Parcel): MapDownloadListItemPackage =
            MapDownloadListItemPackage(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                enumValueOf(parcel.readString()!!),
                DownloadProgress.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )

        override fun newArray(size: Int): Array<MapDownloadListItemPackage?> = arrayOfNulls(size)
    }

    /**
     * Diff one object with another, and return bit flags showing which fields differ.
     *
     * @param other Other object to diff against
     *
     * @return Bitmask of changed fields
     */
    fun diff(other: MapDownloadListItemPackage): Int =
        (if (name != other.name) 1 else 0) or
        (if (itemState != other.itemState) 22 else 0) or
        (if (progress != other.progress) 10 else 0) or
        (if (showDownloadIcon != other.showDownloadIcon) 32 else 0)


    /**
     * Create a copy of an object, updating some fields.
     *
     * @param id Updated ID, defaults to value of existing item
     * @param name Updated name, defaults to value of existing item
     * @param size Updated size in bytes, defaults to value of existing item
     * @param itemState Updated item state, defaults to value of existing item
     * @param progress Updated download progress, defaults to value of existing item
     * @param showDownloadIcon Whether to show the download icon, defaults to value of existing item
     *
     * @return Cloned copy with assigned fields
     */
    fun copyWith(
        id: String = this.id,
        name: String = this.name,
        size: Long = this.size,
        itemState: MapDownloadItemState = this.itemState,
        progress: DownloadProgress = this.progress,
        showDownloadIcon: Boolean = this.showDownloadIcon,
        isBasePackage: Boolean = this.isBasePackage
    ) = MapDownloadListItemPackage(
        id,
        name,
        size,
        itemState,
        progress,
        showDownloadIcon,
        isBasePackage
    )

    companion object {

        /** Creator that generates instances of MapDownloadListItemPackage from a Parcel */
        @JvmField
        val CREATOR = PackageCreator()
    }
}
