/*
 * Parcelable device record. writeToParcel writes unit ID, MAC address, display name and image URL
 * in that order, and the private Parcel constructor reads them back in the same order, so the two
 * must always change together.
 */
package com.garmin.welnonix.app.initialization.options

import android.os.Parcel
import android.os.Parcelable

/**
 * Holds device information: the unit ID, the MAC address, the display name and an optional image URL.
 */
data class RTSDeviceRecord(
    val unitId: Long,
    val macAddress: String,
    val displayName: String,
    val imageUrl: String?
) : Parcelable {

    private constructor(parcel: Parcel) : this(
        unitId = parcel.readLong(),
        macAddress = parcel.readString()!!,
        displayName = parcel.readString()!!,
        imageUrl = parcel.readString()
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(unitId)
        dest.writeString(macAddress)
        dest.writeString(displayName)
        dest.writeString(imageUrl)
    }

    companion object CREATOR : Parcelable.Creator<RTSDeviceRecord> {
        override fun createFromParcel(parcel: Parcel): RTSDeviceRecord {
            return RTSDeviceRecord(parcel)
        }

        override fun newArray(size: Int): Array<RTSDeviceRecord?> {
            return arrayOfNulls(size)
        }
    }

}
