/*
 * Parcelable family name with its list of supported devices. It is written as the name, a count,
 * and then each device inline. createFromParcel reads these back in the same order.
 */
package ui.devices.pairing

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

data class DeviceFamily(
    val deviceFamilyName: String,
    val devices: List<SupportedDevice>,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(deviceFamilyName)
        // Each device is written inline with no type marker, so this count tells the reader how
        // many devices follow.
        dest.writeInt(devices.size)
        devices.forEach { it.writeToParcel(dest, flags) }
    }

    companion object CREATOR : Parcelable.Creator<DeviceFamily> {
        override fun createFromParcel(parcel: Parcel): DeviceFamily =
            DeviceFamily(
                parcel.readString()!!,
                parcel.readInt().let { size ->
                    ArrayList<SupportedDevice>(size).apply {
                        repeat(size) {
                            // Uses SupportedDevice's creator directly to match the inline writes.
                            // For example, a count of 2 reads two devices in a row.
                            add(SupportedDevice.CREATOR.createFromParcel(parcel))
                        }
                    }
                }
            )

        override fun newArray(size: Int): Array<DeviceFamily?> =
            arrayOfNulls(size)
    }
}
