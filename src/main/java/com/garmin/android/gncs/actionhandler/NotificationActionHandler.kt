/*
 * Turns a positive or negative response to a notification into an action. For most types, the
 * positive or negative index selects one of the notification's no-reply actions. That action's id
 * goes to performAndroidAction, and the notification is dismissed when no usable action exists. An
 * incoming call with no such actions is answered or rejected directly. A missed call with none is
 * ignored. Exceptions are caught and logged.
 */
package com.garmin.android.gncs.actionhandler

import com.garmin.android.gncs.GNCSListenerService
import com.garmin.android.gncs.GNCSNotificationInfo
import com.garmin.android.gncs.GNCSNotificationInfo.NotificationType.BUSINESS_AND_FINANCE
import com.garmin.android.gncs.GNCSNotificationInfo.NotificationType.EMAIL
import com.garmin.android.gncs.GNCSNotificationInfo.NotificationType.ENTERTAINMENT
import com.garmin.android.gncs.GNCSNotificationInfo.NotificationType.HEALTH_AND_FITNESS
import com.garmin.android.gncs.GNCSNotificationInfo.NotificationType.INCOMING_CALL
import com.garmin.android.gncs.GNCSNotificationInfo.NotificationType.LOCATION
import com.garmin.android.gncs.GNCSNotificationInfo.NotificationType.MISSED_CALL
import com.garmin.android.gncs.GNCSNotificationInfo.NotificationType.NEWS
import com.garmin.android.gncs.GNCSNotificationInfo.NotificationType.OTHER
import com.garmin.android.gncs.GNCSNotificationInfo.NotificationType.SCHEDULE
import com.garmin.android.gncs.GNCSNotificationInfo.NotificationType.SMS
import com.garmin.android.gncs.GNCSNotificationInfo.NotificationType.SOCIAL
import com.garmin.android.gncs.GNCSNotificationInfo.NotificationType.VOICEMAIL
import com.garmin.android.util.GNCSCoreUtil.tracelog

fun GNCSListenerService.performNotificationAction(notificationInfo: GNCSNotificationInfo, firstAction: Boolean) {
    try {
        when (notificationInfo.type) {
            EMAIL,
            SOCIAL,
            SMS,
            SCHEDULE,
            VOICEMAIL,
            NEWS,
            HEALTH_AND_FITNESS,
            BUSINESS_AND_FINANCE,
            LOCATION,
            ENTERTAINMENT,
            OTHER -> handleAction(this, notificationInfo, firstAction)
            // When no no-reply actions are configured, a positive response answers the call and a
            // negative one rejects it.
            INCOMING_CALL -> {
                if (notificationInfo.noReplyActions.isEmpty()) {
                    if (firstAction) answerIncomingCall() else rejectIncomingCall(notificationInfo)
                } else {
                    handleAction(this, notificationInfo, firstAction)
                }
            }
            // A missed call without actions gets no handling at all, not even a dismissal.
            MISSED_CALL -> {
                if (notificationInfo.noReplyActions.isNotEmpty()) {
                    handleAction(this, notificationInfo, firstAction)
                }
            }
            else -> {}
        }
    } catch (e: Exception) {
        tracelog("performNotificationAction -> ${e.message}", e)
    }
}

// Runs the configured quick action, or dismisses the notification when there is none
private fun handleAction(service: GNCSListenerService, notificationInfo: GNCSNotificationInfo, firstAction: Boolean) {
    // An empty list, an out-of-range index or an action id of -1 all fall through to dismissal.
    // Example: with two actions, a negativeActionIndex of 2 yields null, so the notification is
    // dismissed. The payload passed on is null, so reserved text replies only log that the message
    // is empty.
    notificationInfo.noReplyActions.takeIf { it.isNotEmpty() }?.getOrNull(
        if (firstAction)
            notificationInfo.positiveActionIndex
        else
            notificationInfo.negativeActionIndex
    )?.id?.takeIf { it != -1 }?.let { actionId ->
        tracelog("performNotificationAction -> calling 'performAndroidAction' with action ID [$actionId], is positive action [$firstAction]")
        service.performAndroidAction(notificationInfo, actionId, null)
        // Returning here skips the dismissal once an action id has been dispatched.
        return
    }
    service.dismiss(notificationInfo)
}
