/*
 * Describes a connected device by numeric unit id, model, software part number and software
 * version, named for Gson under keys that differ from some property names, and passed through a
 * Parcel with the id first.
 */
package com.garmin.android.lib.garminmobileanalytics.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * DTO defining the device info.
 *
 * @property unitId Unit id
 * @property model Device's model name
 * @property productNumber Software part number
 * @property softwareVersion Software version
 */
data class UnitInfo(
    @SerializedName("UnitID")
    var unitId: Long,
    @SerializedName("Model")
    var model: String,
    @SerializedName("SoftwarePartNumber")
    var productNumber: String,
    @SerializedName("SoftwareVersion")
    var softwareVersion: String
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        // The id goes first as a Long, so createFromParcel must call readLong before the three
        // readString calls.
        writeLong(unitId)
        writeString(model)
        writeString(productNumber)
        writeString(softwareVersion)
    }

    class Creator : Parcelable.Creator<UnitInfo> {
        override fun createFromParcel(parcel: Parcel): UnitInfo =
            UnitInfo(
                parcel.readLong(), parcel.readString() as String, parcel.readString() as String, parcel.readString() as String
            )

        /**
         * Returns an array of the given size whose slots stay null until filled.
         */
        override fun newArray(size: Int): Array<UnitInfo?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UnitInfo> = Creator()
    }
}
