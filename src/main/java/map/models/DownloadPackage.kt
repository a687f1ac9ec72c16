/*
 * A map package and its downloadable items. Byte totals and status flags are worked out from the
 * item list each time they are read, and a null list counts as zero bytes and false for every
 * flag. The class writes itself to a Parcel by hand, and CREATOR reads the fields back in the same
 * order, so the two must change together.
 */
package map.models

import android.os.Parcel
import android.os.Parcelable
import com.garmin.explore.mapdownload.database.MapDownloadStatus
import com.garmin.explore.mapdownload.database.isDownloadedOrCompleted
import com.garmin.explore.mapdownload.database.isInDownloadSet
import com.garmin.explore.mapdownload.database.isInInstalledSet
import com.garmin.explore.mapdownload.database.isPaused as isPausedStatus
import map.MapType

data class DownloadPackage(
    val id: String,
    val version: Int,
    val type: MapType,
    val name: String,
    val installedStatus: InstalledStatus,
    val items: List<DownloadItem>?,
) : Parcelable {

    val isAlreadyInstalled get() = installedStatus == InstalledStatus.ALREADY_INSTALLED
    /**
     * Sums `size` over the items. For example, items of 100 and 250 give 350, and a null list
     * gives 0 instead of throwing.
     */
    val downloadBytes get() = items?.sumOf { it.size } ?: 0
    val storageBytes get() = items?.sumOf { it.downloaded } ?: 0
    /**
     * True only if the list is non-empty, at least one item is paused and no item is DOWNLOADING.
     * One paused item next to one downloading item gives false.
     */
    val isPaused get() = items.orEmpty().let { items -> items.isNotEmpty() && items.any { it.status.isPausedStatus() } && items.none { it.status == MapDownloadStatus.DOWNLOADING } }
    val isInstalledOrUpdatable get() = listOf(InstalledStatus.ALREADY_INSTALLED, InstalledStatus.UPDATE_AVAILABLE).contains(installedStatus)
    val isAnyItemDownloading get() = items?.any { it.status.isInInstalledSet() } ?: false
    val isAnyItemReady get() = items?.any { it.status.isInDownloadSet() } ?: false
    val areAllItemsReady get() = items?.all { it.status.isDownloadedOrCompleted() } ?: false

    /**
     * The field order here is the contract with createFromParcel: id, version, type name, name,
     * installedStatus name, then the items block.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeInt(version)
        dest.writeString(type.name)
        dest.writeString(name)
        dest.writeString(installedStatus.name)
        val items = items
        if (items == null) {
            // A 0 flag stands for a null list. An empty list writes 1 then a size of 0, so the
            // reader can tell null from empty.
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(items.size)
            for (item in items) {
                item.writeToParcel(dest, flags)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun toString(): String {
        return "${type}-$name $version $id"
    }

    /**
     * Hashes only `id`, unlike the data-class hashCode, which covers every constructor field.
     */
    fun idHashCode() = id.hashCode()

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<DownloadPackage> = object : Parcelable.Creator<DownloadPackage> {
            override fun createFromParcel(parcel: Parcel): DownloadPackage {
                val id = parcel.readString()!!
                val version = parcel.readInt()
                // Enums travel as their names, and valueOf throws IllegalArgumentException if the
                // name is not a constant of the reading enum.
                val type = MapType.valueOf(parcel.readString()!!)
                val name = parcel.readString()!!
                val installedStatus = InstalledStatus.valueOf(parcel.readString()!!)
                // Mirrors the writer. A flag of 0 gives null; any other value is followed by a
                // count and that many parcelled items.
                val items = with(parcel.readInt()) {
                    if (this == 0) {
                        null
                    } else {
                        val listSize = parcel.readInt()
                        ArrayList<DownloadItem>(listSize).apply {
                            repeat(listSize) {
                                add(DownloadItem.CREATOR.createFromParcel(parcel))
                            }
                        }
                    }
                }
                return DownloadPackage(id, version, type, name, installedStatus, items)
            }

            override fun newArray(size: Int): Array<DownloadPackage?> = arrayOfNulls(size)
        }

        // Not-installed placeholder package for the given raw map type.
        fun fromRawType(rawType: String) = DownloadPackage("", -1, MapType.fromRawType(rawType), rawType, InstalledStatus.NOT_INSTALLED, null)
    }
}
