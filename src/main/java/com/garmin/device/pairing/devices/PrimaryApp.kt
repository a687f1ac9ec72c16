/*
 * Lists the primary apps and makes each constant Parcelable. Only the constant's name is written
 * to the parcel, so appId never crosses the parcel and the constant names must match on both
 * sides.
 */
package com.garmin.device.pairing.devices

import android.os.Parcel
import android.os.Parcelable

enum class PrimaryApp(private val appId: Int) : Parcelable {
    UNSPECIFIED(0),
    GCM(1),
    GOLF(2),
    DIVE(3),
    JUNIOR(4),
    EXPLORE(5);

    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    class ParcelCreator : Parcelable.Creator<PrimaryApp> {
        override fun createFromParcel(parcel: Parcel): PrimaryApp {
            // A null string fails on !!, and a name that matches no constant makes valueOf throw
            // IllegalArgumentException.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<PrimaryApp?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PrimaryApp> = ParcelCreator()
    }
}
