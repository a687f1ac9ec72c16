/*
 * Models one inReach feature row (its type, optional extra text, and checked and enabled flags) as
 * an immutable value that can cross a Parcel. diffFlags reports which fields differ between two
 * rows, and the parcel constructor reads fields back in the same order writeToParcel writes them.
 */
package ui.devices.inreach

import android.os.Parcel
import android.os.Parcelable

data class InreachFeatureItem(
    val featureType: InreachFeatureType,
    val extraInfo: String? = null,
    val isChecked: Boolean = false,
    val isEnabled: Boolean = false
) : Parcelable {
    /**
     * Builds a bitmask with one bit per differing field: 0x1 type, 0x2 extraInfo, 0x4 isChecked,
     * 0x8 isEnabled. For example, rows differing only in isChecked and isEnabled give 0xC, and
     * equal rows give 0.
     */
    fun diffFlags(other: InreachFeatureItem): Int {
        var flags = 0

        if (featureType != other.featureType) flags = flags or 0x1
        if (extraInfo != other.extraInfo) flags = flags or 0x2
        if (isChecked != other.isChecked) flags = flags or 0x4
        if (isEnabled != other.isEnabled) flags = flags or 0x8

        return flags
    }

    /**
     * The read order must match writeToParcel exactly. The type is restored by enum name, so an
     * unknown name makes valueOf throw, and a null string makes the !! throw.
     */
    private constructor(parcel: Parcel) : this(
        InreachFeatureType.valueOf(parcel.readString()!!),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readInt() != 0
    )

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(featureType.name)
        parcel.writeString(extraInfo)
        parcel.writeInt(if (isChecked) 1 else 0)
        parcel.writeInt(if (isEnabled) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<InreachFeatureItem> {
            override fun createFromParcel(parcel: Parcel) = InreachFeatureItem(parcel)

            override fun newArray(size: Int): Array<InreachFeatureItem?> = arrayOfNulls(size)
        }
    }
}
