/*
 * Holds the values shown in a system notification and passes them across process boundaries as a
 * Parcelable. A null field means "not supplied": copyWithPriorData fills each null from an earlier
 * instance, so a caller can send only what changed. The Parcel constructor and writeToParcel must
 * handle the same fields in the same order, and CREATOR is what the platform uses to rebuild
 * instances.
 */
package com.garmin.android.services

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.os.Parcel
import android.os.Parcelable

/**
 * Container for data collected that is going to be displayed by [android.app.Notification]s
 *
 */
@SuppressLint("ParcelClassLoader")
data class NotificationData @JvmOverloads constructor(
    val id: Int = DEFAULT_ID,
    val title: String? = null,
    val message: String? = null,
    val color: Int? = null,
    val tapAction: PendingIntent? = null,
    val actionOne: NotificationAction? = null,
    val actionTwo: NotificationAction? = null,
    val actionThree: NotificationAction? = null,
    val iconRes: Int? = null,
    val largeIconRes: Int? = null,
    val progress: Int? = null,
    val maxProgress: Int? = null,
    val isIndeterminate: Boolean? = null
) : Parcelable {

    companion object {
        /**
         * Used as the id whenever none is given, so callers that omit it all address the same
         * notification.
         */
        const val DEFAULT_ID = 10717

        @JvmOverloads
        fun initialNotification(
            id: Int = DEFAULT_ID,
            title: String = "",
            message: String = "",
            iconRes: Int = 0
        ): NotificationData {
            // Unlike the constructor defaults, large icon, progress values and the indeterminate
            // flag become 0 or false here, so a later partial update merged over this falls back
            // to them instead of null; color, tap action and the three actions stay null.
            return NotificationData(
                id = id,
                title = title,
                message = message,
                iconRes = iconRes,
                largeIconRes = 0,
                progress = 0,
                maxProgress = 0,
                isIndeterminate = false
            )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<NotificationData> = object : Parcelable.Creator<NotificationData> {
            override fun createFromParcel(parcel: Parcel): NotificationData {
                return NotificationData(parcel)
            }

            override fun newArray(size: Int): Array<NotificationData?> = arrayOfNulls(size)
        }
    }

    /**
     * Boxed numbers and the flag go through readValue, so a written null comes back as null; the
     * safe casts also yield null if the stored value has another type.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readParcelable(NotificationAction::class.java.classLoader),
        parcel.readParcelable(NotificationAction::class.java.classLoader),
        parcel.readParcelable(NotificationAction::class.java.classLoader),
        parcel.readParcelable(NotificationAction::class.java.classLoader),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    )

    /**
     * Merge this container of new and update data into the prior data creating a new object
     */
    internal fun copyWithPriorData(priorData: NotificationData): NotificationData {
        // The id always comes from this instance, never from priorData. Each other field keeps
        // this value when non-null, else takes priorData's: title null over prior "A" gives "A",
        // progress 50 over prior 20 stays 50, and null in both stays null.
        return NotificationData(
            id,
            title = title ?: priorData.title,
            message = message ?: priorData.message,
            color = color ?: priorData.color,
            tapAction = tapAction ?: priorData.tapAction,
            actionOne = actionOne ?: priorData.actionOne,
            actionTwo = actionTwo ?: priorData.actionTwo,
            actionThree = actionThree ?: priorData.actionThree,
            iconRes = iconRes ?: priorData.iconRes,
            largeIconRes = largeIconRes ?: priorData.largeIconRes,
            progress = progress ?: priorData.progress,
            maxProgress = maxProgress ?: priorData.maxProgress,
            isIndeterminate = isIndeterminate ?: priorData.isIndeterminate
        )
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * writeValue keeps null distinct from zero for the nullable fields; any change to this order
     * needs the same change in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(message)
        parcel.writeValue(color)
        parcel.writeParcelable(tapAction, flags)
        parcel.writeParcelable(actionOne, flags)
        parcel.writeParcelable(actionTwo, flags)
        parcel.writeParcelable(actionThree, flags)
        parcel.writeValue(iconRes)
        parcel.writeValue(largeIconRes)
        parcel.writeValue(progress)
        parcel.writeValue(maxProgress)
        parcel.writeValue(isIndeterminate)
    }

}
