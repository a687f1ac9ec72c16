/*
 * Holds one Bluetooth connection record whose JSON keys come from the Gson annotations, and
 * carries it across Android parcels. writeToParcel and ConnectionInfoCreator.createFromParcel must
 * keep the same order: two strings, then a 0/1 presence flag before the optional bonding info,
 * then another 0/1 flag before the connection type's enum name.
 */
package com.garmin.device.sharing.management.dtos

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName

internal data class ConnectionInfoDto(
    @SerializedName(value = "macAddress") val macAddress: String,
    @SerializedName(value = "capabilitiesBitmask") val capabilitiesBase64: String,
    @SerializedName(value = "androidGarminBonding") val bondingInfo: GarminBondingInfo?,
    @SerializedName(value = "connectionType") val connectionType: BluetoothConnectionType? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ConnectionInfoDto> = ConnectionInfoCreator()

        @JvmField
        val GSON: Gson = GsonBuilder().create()
    }

    internal class ConnectionInfoCreator : Parcelable.Creator<ConnectionInfoDto> {
        override fun newArray(size: Int): Array<ConnectionInfoDto?> = arrayOfNulls(size)

        /**
         * Reads fields in the order writeToParcel wrote them; the !! on the first two strings
         * throws if the parcel holds null there.
         */
        override fun createFromParcel(source: Parcel): ConnectionInfoDto = ConnectionInfoDto(
            source.readString()!!,
            source.readString()!!,
            if (source.readInt() == 0) {
                null
            } else {
                GarminBondingInfo.CREATOR.createFromParcel(source)
            },
            if (source.readInt() == 0) {
                null
            } else {
                // The enum is restored by constant name, so renaming a constant stops older
                // parcels from reading, and an unknown name makes valueOf throw.
                BluetoothConnectionType.valueOf(source.readString()!!)
            }
        )
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(macAddress)
        writeString(capabilitiesBase64)
        if (bondingInfo == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // Bonding info is written inline rather than through writeParcelable, so no class name
            // precedes it and the reader calls GarminBondingInfo.CREATOR directly.
            bondingInfo.writeToParcel(dest, flags)
        }
        if (connectionType == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeString(connectionType.name)
        }
    }


    override fun describeContents(): Int = 0
}
