/*
 * Describes one logged event: the unit and client involved, the result, the bonding type, a
 * background flag, and optional network, error, sync and connection start details. Gson stores
 * connectionStart under the key "ConnectionDuration". writeToParcel writes the required parts
 * first, then writes each optional object or Long behind an int flag of 0 or 1. createFromParcel
 * reads that flag to decide whether to read the value or return null. Any change to the write
 * order must be mirrored in the read order.
 */
package com.garmin.android.lib.garminmobileanalytics.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** Event to log. */
data class Event(
        /**
         * Information about the Device used in call.
         */
        @SerializedName("UnitInfo") var unitInfo: UnitInfo,

        /**
         * Information about the source client.
         */
        @SerializedName("ClientInfo") var clientInfo: ClientInfo,

        /**
         * The result of the call.
         */
        @SerializedName("Result") var result: String,

        /**
         * The bonding type
         */
        @SerializedName("BondingType") var bondingType: String,


        /**
         * True, when the transfer is done in the background
         */
        @SerializedName("IsBackground") var isBackground: Boolean,

        /** Network information. */
        @SerializedName("NetworkInfo") var networkInfo: NetworkInfo? = null,

        /** Error information. */
        @SerializedName("ErrorInfo") var errorInfo: ErrorInfo? = null,

        /** The synchronization information. */
        @SerializedName("SyncDetail") var syncInfo: String? = null,

        /**
         * The connection start time.
         */
        @SerializedName("ConnectionDuration") var connectionStart: Long? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        unitInfo.writeToParcel(out, flags)
        clientInfo.writeToParcel(out, flags)
        out.writeString(result)
        out.writeString(bondingType)
        // The Boolean travels as an int, 1 or 0, and the reader treats any nonzero value as true.
        out.writeInt(if (isBackground) 1 else 0)
        // When networkInfo is null, only a 0 is written. The reader sees 0 and skips
        // NetworkInfo.createFromParcel, so no bytes are consumed for the missing object.
        if (networkInfo == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The !! is needed because a mutable property is not smart-cast after the null check.
            networkInfo!!.writeToParcel(out, flags)
        }
        if (errorInfo == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            errorInfo!!.writeToParcel(out, flags)
        }
        // No flag is needed here, since writeString accepts null and readString returns it.
        out.writeString(syncInfo)
        // A primitive long cannot carry null, hence the flag, e.g. connectionStart = 5000 writes 1
        // and then 5000, while null writes only 0.
        if (connectionStart == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(connectionStart!!)
        }
    }

    companion object CREATOR : Parcelable.Creator<Event> {
        override fun createFromParcel(parcel: Parcel): Event {
            // Kotlin evaluates these arguments left to right, so each read happens in the same
            // order as the writes in writeToParcel.
            return Event(
                    UnitInfo.CREATOR.createFromParcel(parcel),
                    ClientInfo.CREATOR.createFromParcel(parcel),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else NetworkInfo.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else ErrorInfo.CREATOR.createFromParcel(parcel),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readLong())
        }

        override fun newArray(size: Int): Array<Event?> {
            return arrayOfNulls(size)
        }
    }
}
