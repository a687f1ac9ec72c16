/*
 * Carries a nullable list of integer log values, named "Data" in Gson JSON, and moves it between
 * Android components as a Parcelable.
 */
package com.garmin.android.lib.garminmobileanalytics.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * DTO defining the device logs.
 *
 * @property data List of logs data
 */
data class LogsInfo(
    @SerializedName("Data")
    var data: IntArray?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        // A null array is written as a length of -1, which createIntArray reads back as null.
        writeIntArray(data)
    }

    class Creator : Parcelable.Creator<LogsInfo> {
        override fun createFromParcel(parcel: Parcel): LogsInfo = LogsInfo(parcel.createIntArray())

        override fun newArray(size: Int): Array<LogsInfo?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LogsInfo> = Creator()
    }
}
