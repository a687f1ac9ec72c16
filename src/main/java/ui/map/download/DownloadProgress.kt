/*
 * Holds download progress counts as a Parcelable. The parcel writes and reads remaining, completed
 * and total in the same order, and both sides must keep that order.
 */
package ui.map.download

import android.os.Parcel
import android.os.Parcelable

data class DownloadProgress(
        val remaining: Long = 0,
        val completed : Long = 0,
        val total: Long = 0
) : Parcelable {

    /**
     * Derives remaining from the other two values, e.g. completed 30 of total 100 gives remaining
     * 70.
     */
    constructor(completed: Long, total: Long) : this(
            total - completed,
            completed,
            total
    )

    val percent: Int
        get() {
            // A total of zero yields -1 instead of dividing by zero; otherwise 2 of 3 truncates
            // 66.67 to 66.
            if (total == 0L) return -1
            return ((completed * 100.0) / total).toInt()
        }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(remaining)
        out.writeLong(completed)
        out.writeLong(total)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DownloadProgress> = DownloadProgressCreator()
        @JvmField
        val ZERO = DownloadProgress(0, 0, 0)
    }

    class DownloadProgressCreator : Parcelable.Creator<DownloadProgress> {
        override fun createFromParcel(`in`: Parcel): DownloadProgress {
            // Reads the three longs in constructor-argument order, matching writeToParcel.
            return DownloadProgress(`in`.readLong(), `in`.readLong(), `in`.readLong())
        }

        override fun newArray(size: Int): Array<DownloadProgress?> {
            return arrayOfNulls(size)
        }
    }
}
