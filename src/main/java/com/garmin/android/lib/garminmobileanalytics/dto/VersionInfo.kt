/*
 * Pairs a name with a version string, keyed "Name" and "Version" for Gson, and writes both to a
 * Parcel in that order.
 */
package com.garmin.android.lib.garminmobileanalytics.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * DTO defining the version info.
 *
 * @property name Name
 * @property version Version
 */
data class VersionInfo(
    @SerializedName("Name")
    var name: String,
    @SerializedName("Version")
    var version: String
) : Parcelable {
    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeString(name)
        writeString(version)
    }

    class Creator : Parcelable.Creator<VersionInfo> {
        /**
         * Reads the name then the version, matching writeToParcel; a null string fails the cast
         * with an exception.
         */
        override fun createFromParcel(parcel: Parcel): VersionInfo = VersionInfo(parcel.readString() as String, parcel.readString() as String)

        override fun newArray(size: Int): Array<VersionInfo?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VersionInfo> = Creator()
    }
}
