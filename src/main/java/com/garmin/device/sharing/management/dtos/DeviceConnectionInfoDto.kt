/*
 * Groups a device id with its Bluetooth connection records for JSON and parcel transfer. In the
 * parcel the id comes first, then the record count, then each ConnectionInfoDto written inline in
 * list order.
 */
package com.garmin.device.sharing.management.dtos

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

internal data class DeviceConnectionInfoDto(
    @SerializedName(value = "deviceId") val deviceId: Long,
    @SerializedName(value = "bluetoothConnections") val bluetoothConnections: List<ConnectionInfoDto>
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeviceConnectionInfoDto> = DeviceConnectionInfoCreator()
    }

    internal class DeviceConnectionInfoCreator : Parcelable.Creator<DeviceConnectionInfoDto> {
        override fun newArray(size: Int): Array<DeviceConnectionInfoDto?> = arrayOfNulls(size)

        override fun createFromParcel(source: Parcel): DeviceConnectionInfoDto =
            DeviceConnectionInfoDto(
                source.readLong(),
                (0 until source.readInt()).map { ConnectionInfoDto.CREATOR.createFromParcel(source) }
            )
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(deviceId)
        // The size has to come before the records so the reader knows how many to read.
        writeInt(bluetoothConnections.size)
        bluetoothConnections.forEach { it.writeToParcel(dest, flags) }
    }

    override fun describeContents(): Int = 0
}
