/*
 * Holds the network state, connection type and subtype as three strings, keyed "State", "Type" and
 * "SubType" in Gson JSON, and passes them through a Parcel in that same fixed order.
 */
package com.garmin.android.lib.garminmobileanalytics.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * DTO defining the network info.
 *
 * @property state Network state
 * @property type Connection type
 * @property subType Connection subtype
 */
data class NetworkInfo(
    @SerializedName("State")
    var state: String,
    @SerializedName("Type")
    var type: String,
    @SerializedName("SubType")
    var subType: String
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeString(state)
        writeString(type)
        writeString(subType)
    }

    class Creator : Parcelable.Creator<NetworkInfo> {
        /**
         * Each readString must follow writeToParcel's order, since swapping two would quietly
         * exchange the fields, and a null string fails the cast with an exception.
         */
        override fun createFromParcel(parcel: Parcel): NetworkInfo =
            NetworkInfo(parcel.readString() as String, parcel.readString() as String, parcel.readString() as String)

        override fun newArray(size: Int): Array<NetworkInfo?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NetworkInfo> = Creator()
    }
}
