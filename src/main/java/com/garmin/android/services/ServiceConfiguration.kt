/*
 * Carries one integer service type as a Parcelable, written and read back as a single int.
 */
package com.garmin.android.services

import android.os.Parcel
import android.os.Parcelable

data class ServiceConfiguration(val serviceType: Int = 0) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(serviceType)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so the platform finds it as the creator field.
     */
    companion object CREATOR : Parcelable.Creator<ServiceConfiguration> {
        override fun createFromParcel(parcel: Parcel): ServiceConfiguration {
            return ServiceConfiguration(parcel)
        }

        override fun newArray(size: Int): Array<ServiceConfiguration?> {
            return arrayOfNulls(size)
        }
    }

}
