/*
 * Holds three optional Base64 text values for Bluetooth bonding, named for JSON by annotations,
 * and writes them to a parcel as three nullable strings. It writes no presence flag of its own:
 * ConnectionInfoDto writes one before calling writeToParcel and reads it before calling this
 * CREATOR.
 */
package com.garmin.device.sharing.management.dtos

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

internal data class GarminBondingInfo(
    @SerializedName(value = "encryptionDiversifier") val encryptionDiversifierBase64: String?,
    @SerializedName(value = "rand") val randBase64: String?,
    @SerializedName(value = "longTermKey") val longTermKeyBase64: String?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GarminBondingInfo> = GarminBondingInfoCreator()
    }

    internal class GarminBondingInfoCreator : Parcelable.Creator<GarminBondingInfo> {
        override fun newArray(size: Int): Array<GarminBondingInfo?> = arrayOfNulls(size)

        /**
         * Order must match writeToParcel; a null string written there comes back as null because
         * no !! is applied.
         */
        override fun createFromParcel(source: Parcel): GarminBondingInfo = GarminBondingInfo(
            source.readString(),
            source.readString(),
            source.readString()
        )
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(encryptionDiversifierBase64)
        writeString(randBase64)
        writeString(longTermKeyBase64)
    }

    override fun describeContents(): Int = 0
}
