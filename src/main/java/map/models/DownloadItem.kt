/*
 * Holds one downloadable map item: where it comes from, which package and version it belongs to,
 * its size and progress, and its status and local file. The item can be passed through a Parcel.
 * writeToParcel and CREATOR.createFromParcel must handle the fields in the same order and with the
 * same types.
 */
package map.models

import android.os.Parcel
import android.os.Parcelable
import com.garmin.explore.mapdownload.database.MapDownloadStatus
import java.io.File
import java.util.Date

data class DownloadItem(
    val name: String,
    val itemUrl: String,
    val packageId: String,
    val packageVersion: Int,
    val remoteID: String? = null,
    val size: Long = 0,
    val downloaded: Long = 0,
    val md5: String? = null,
    val status: MapDownloadStatus = MapDownloadStatus.NONE,
    val localPath: String = "",
    val dateStarted: Date? = null,
    val dateFinished: Date? = null,
    val downloadId: Int = 0
) : Parcelable {

    /**
     * Equal package IDs give equal values; different IDs can still collide.
     */
    fun packageIdHashCode(): Int {
        return packageId.hashCode()
    }

    fun existsLocally(): Boolean {
        // A blank path fails before any file check is made.
        return localPath.isNotBlank() && File(localPath).exists()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(itemUrl)
        out.writeString(packageId)
        out.writeInt(packageVersion)
        out.writeString(remoteID)
        out.writeLong(size)
        out.writeLong(downloaded)
        out.writeString(md5)
        // The status is stored by constant name and read back with valueOf, which throws if the
        // name is no longer a constant.
        out.writeString(status.name)
        out.writeString(localPath)
        // Dates are written as Serializable and may be null.
        out.writeSerializable(dateStarted)
        out.writeSerializable(dateFinished)
        out.writeInt(downloadId)
    }

    companion object CREATOR : Parcelable.Creator<DownloadItem> {
        override fun createFromParcel(parcel: Parcel): DownloadItem {
            // Reads must match the write order exactly. The non-null fields use !!, so a null
            // string there throws.
            return DownloadItem(
                name = parcel.readString()!!,
                itemUrl = parcel.readString()!!,
                packageId = parcel.readString()!!,
                packageVersion = parcel.readInt(),
                remoteID = parcel.readString(),
                size = parcel.readLong(),
                downloaded = parcel.readLong(),
                md5 = parcel.readString(),
                status = MapDownloadStatus.valueOf(parcel.readString()!!),
                localPath = parcel.readString()!!,
                dateStarted = parcel.readSerializable() as Date?,
                dateFinished = parcel.readSerializable() as Date?,
                downloadId = parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<DownloadItem?> {
            return arrayOfNulls(size)
        }
    }
}
