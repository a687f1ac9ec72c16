/*
 * Carries an optional channel name, an optional description and a channel id, which defaults to
 * "ForegroundServiceChannel", as a Parcelable. ForegroundServiceHelper.updateChannel puts it in a
 * Bundle under "NotificationChannel" and sends it to the bound service. @JvmOverloads gives Java
 * callers one constructor for each run of leading arguments.
 */
package com.garmin.android.services

import android.os.Parcel
import android.os.Parcelable

/**
 * Object for clients of Foreground Service to configure the notification channel client-side.
 */
data class NotificationChannelConfiguration @JvmOverloads constructor(
    val name: String? = null,
    val description: String? = null,
    val channelId: String = "ForegroundServiceChannel"
) : Parcelable {

    /**
     * The read order must match writeToParcel: name, then description, then channelId. name and
     * description may come back null. channelId is asserted non-null, matching its non-null
     * property.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeString(channelId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NotificationChannelConfiguration> =
            object : Parcelable.Creator<NotificationChannelConfiguration> {
                override fun createFromParcel(parcel: Parcel): NotificationChannelConfiguration {
                    return NotificationChannelConfiguration(parcel)
                }

                override fun newArray(size: Int): Array<NotificationChannelConfiguration?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
