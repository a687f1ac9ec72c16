package com.garmin.android.ancs

import com.garmin.android.gncs.GNCSNotificationInfo
import com.garmin.android.gncs.persistence.GNCSNotificationAction
import java.util.EnumSet

/** Conversions between the phone's notification model and the ANCS messages. */
object ANCSUtil {

    /** The ANCS category of a notification type (the two enums name the same categories). */
    @JvmStatic
    fun getCategoryForNotificationType(type: GNCSNotificationInfo.NotificationType): ANCSMessageBase.CategoryID =
        ANCSMessageBase.CategoryID.valueOf(type.name)

    /** A notification's action as the device gets it, its title cut to [maxLength]. */
    @JvmStatic
    fun fromGncsNotificationAction(action: GNCSNotificationAction, maxLength: Int): ANCSNotificationAction {
        val flags = EnumSet.noneOf(ANCSNotificationAction.ActionFlag::class.java)
        if (action.requiresInput) flags.add(ANCSNotificationAction.ActionFlag.REQUEST_INPUT)
        when (action.actionType) {
            GNCSNotificationAction.ActionType.POSITIVE -> flags.add(ANCSNotificationAction.ActionFlag.POSITIVE_ACTION)
            GNCSNotificationAction.ActionType.NEGATIVE -> flags.add(ANCSNotificationAction.ActionFlag.NEGATIVE_ACTION)
            GNCSNotificationAction.ActionType.NEUTRAL -> Unit
        }
        if (action.dismissAction) flags.add(ANCSNotificationAction.ActionFlag.DISMISS_ACTION)
        return ANCSNotificationAction(action.id.toByte(), flags, action.title, maxLength)
    }
}
