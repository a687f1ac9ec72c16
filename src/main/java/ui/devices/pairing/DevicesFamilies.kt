/*
 * Parcelable list of device families, flattened as a count followed by each family's own layout of
 * name, count and devices. It is rebuilt in that same order.
 */
package ui.devices.pairing

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

data class DevicesFamilies(
    val list: List<DeviceFamily>,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // An empty list writes only 0, and the reader then builds an empty list.
        dest.writeInt(list.size)
        list.forEach { it.writeToParcel(dest, flags) }
    }

    companion object CREATOR : Parcelable.Creator<DevicesFamilies> {
        override fun createFromParcel(parcel: Parcel): DevicesFamilies =
            DevicesFamilies(
                parcel.readInt().let { size ->
                    ArrayList<DeviceFamily>(size).apply {
                        repeat(size) {
                            // Each family consumes its own name, count and devices before the next
                            // family starts.
                            add(DeviceFamily.CREATOR.createFromParcel(parcel))
                        }
                    }
                }
            )

        override fun newArray(size: Int): Array<DevicesFamilies?> =
            arrayOfNulls(size)
    }
}
