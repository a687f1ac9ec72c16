/*
 * Holds the label, icon resource and pending intent of one notification action as a Parcelable.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor, called through
 * CREATOR, reads them back in that same order.
 */
package com.garmin.android.services

import android.app.PendingIntent
import android.os.Parcel
import android.os.Parcelable

/**
 * Data class representing a notification action provided by the notification.
 */
data class NotificationAction(
    val actionText: String,
    val iconRes: Int,
    val actionIntent: PendingIntent
) : Parcelable {

    /**
     * The fields are read in the order writeToParcel writes them. If the string or the intent
     * comes back null, the !! assertions throw a NullPointerException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readParcelable<PendingIntent>(PendingIntent::class.java.classLoader)!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(actionText)
        parcel.writeInt(iconRes)
        // The caller's flags are passed on so the PendingIntent is written with the same write
        // flags.
        parcel.writeParcelable(actionIntent, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NotificationAction> = object : Parcelable.Creator<NotificationAction> {
            override fun createFromParcel(parcel: Parcel): NotificationAction {
                return NotificationAction(parcel)
            }

            override fun newArray(size: Int): Array<NotificationAction?> {
                return arrayOfNulls(size)
            }
        }
    }
}
