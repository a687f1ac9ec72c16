/*
 * Holds the data for one supported device and converts it to and from an Android Parcel.
 * writeToParcel writes the fields in a fixed order, and createFromParcel reads them back in the
 * same order, so the two must change together. Enums are written as their names and rebuilt with
 * valueOf.
 */
package ui.devices.pairing

import android.os.Parcel
import android.os.Parcelable
import com.garmin.account.database.PairingOwner
import com.garmin.explore.devicedefs.pairing.PairingInstructions
import com.garmin.explore.devicedefs.pairing.PairingStrategy

data class SupportedDevice(
    val productDisplayName: String,
    val imageUrl: String,
    val devicePartNumbers: List<String>,
    val deviceFamilyPartNumbers: List<String>,
    val pairingOwner: List<PairingOwner>,
    val bluetoothLowEnergyDevice: Boolean,
    val bluetoothClassicDevice: Boolean,
    val pairingStrategy: PairingStrategy,
    val pairingInstructions: PairingInstructions
) : Parcelable {

    /**
     * True only when both Bluetooth flags are true. It is not written to the parcel and is
     * computed again by the constructor after reading.
     */
    @Transient
    val bluetoothDual = bluetoothClassicDevice && bluetoothLowEnergyDevice

    /** Bit 0x01 is set when the display name differs, bit 0x02 when the image URL differs. */
    fun diffFlags(s: SupportedDevice): Int {
        var diffCods = 0

        if (productDisplayName != s.productDisplayName) diffCods = diffCods or 0x01
        if (imageUrl != s.imageUrl) diffCods = diffCods or 0x02


        // For example, the same name with a different URL gives 0x02, and both differing gives
        // 0x03. No other fields are compared, so 0 does not mean the devices are equal.
        return diffCods
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, ignored: Int) {
        out.writeString(productDisplayName)
        out.writeString(imageUrl)

        out.writeStringList(devicePartNumbers)
        out.writeStringList(deviceFamilyPartNumbers)

        // The count comes first so the reader knows how many names follow. An empty list writes 0
        // and no names.
        out.writeInt(pairingOwner.size)
        pairingOwner.forEach {
            out.writeString(it.name)
        }

        // The reader treats any nonzero int as true.
        out.writeInt(bluetoothLowEnergyDevice.let { if (it) 1 else 0 })
        out.writeInt(bluetoothClassicDevice.let { if (it) 1 else 0 })

        // On reading, valueOf throws if a name matches no constant.
        out.writeString(pairingStrategy.name)
        out.writeString(pairingInstructions.name)
    }

    companion object CREATOR : Parcelable.Creator<SupportedDevice> {

        override fun createFromParcel(`in`: Parcel) = SupportedDevice(
            `in`.readString()!!,
            `in`.readString()!!,
            `in`.createStringArrayList()!!,
            `in`.createStringArrayList()!!,

            arrayListOf<PairingOwner>().also { owners ->
                val numOwners = `in`.readInt()
                repeat(numOwners) {
                    owners.add(PairingOwner.valueOf(`in`.readString()!!))
                }
            },

            !(`in`.readInt() == 0),
            !(`in`.readInt() == 0),

            PairingStrategy.valueOf(`in`.readString()!!),
            PairingInstructions.valueOf(`in`.readString()!!)
        )

        override fun newArray(size: Int) = arrayOfNulls<SupportedDevice>(size)
    }
}
