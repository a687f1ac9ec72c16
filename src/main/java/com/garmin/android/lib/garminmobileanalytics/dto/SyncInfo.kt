/*
 * Wraps one sync type string, keyed "SyncType" for Gson, and round-trips it through a Parcel.
 */
package com.garmin.android.lib.garminmobileanalytics.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * DTO defining the sync info.
 *
 * @property syncType Sync type
 */
data class SyncInfo(
    @SerializedName("SyncType")
    var syncType: String
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeString(syncType)
    }

    class Creator : Parcelable.Creator<SyncInfo> {
        /**
         * The cast rejects a null string with an exception, since syncType is non-null.
         */
        override fun createFromParcel(parcel: Parcel): SyncInfo = SyncInfo(parcel.readString() as String)

        override fun newArray(size: Int): Array<SyncInfo?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SyncInfo> = Creator()
    }
}
