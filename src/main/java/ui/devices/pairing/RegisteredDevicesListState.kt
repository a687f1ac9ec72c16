/*
 * Parcelable state of a registered-devices list: its type, an optional item list and an optional
 * social profile id. writeToParcel places each nullable field behind a 0/1 presence flag. CREATOR
 * reads the fields back in exactly the same order, so a change to one side needs the same change
 * on the other.
 */
package ui.devices.pairing

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList
import kotlinx.parcelize.parcelableCreator

import ui.devices.DeviceListItemModel

data class RegisteredDevicesListState(
    val listType: RegisteredDevicesFragment.ListType,
    val devicesList: List<DeviceListItemModel>?,
    val socialProfileId: Long?,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(p0: Parcel, p1: Int) {
        // The enum is stored by name, and valueOf on read throws if that name no longer exists.
        p0.writeString(listType.name)
        // Flag 0 means null. An empty list writes 1 then 0, so null and empty stay distinct after
        // a round trip.
        if (devicesList == null) p0.writeInt(0)
        else {
            p0.writeInt(1)
            p0.writeInt(devicesList.size)
            devicesList.forEach { it.writeToParcel(p0, p1) }
        }
        // Uses the same flag scheme: id 42 writes 1 then 42, while null writes only 0.
        if (socialProfileId == null) p0.writeInt(0)
        else {
            p0.writeInt(1)
            p0.writeLong(socialProfileId)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RegisteredDevicesListState> =
            object : Parcelable.Creator<RegisteredDevicesListState> {
                override fun createFromParcel(source: Parcel): RegisteredDevicesListState =
                    RegisteredDevicesListState(
                        RegisteredDevicesFragment.ListType.valueOf(source.readString()!!),
                        if (source.readInt() == 0) null
                        else
                            source.readInt().let { size ->
                                ArrayList<DeviceListItemModel>(size).also { list ->
                                    repeat(size) {
                                        // Items are read with the parcelize creator for
                                        // DeviceListItemModel. That creator must consume exactly
                                        // what each item's writeToParcel wrote above.
                                        list += parcelableCreator<DeviceListItemModel>().createFromParcel(source)
                                    }
                                }
                            },
                        if (source.readInt() == 0) null
                        else source.readLong(),
                    )

                override fun newArray(size: Int): Array<RegisteredDevicesListState?> =
                    arrayOfNulls(size)
            }
    }
}
