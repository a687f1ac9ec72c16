/*
 * Carries out an action that was requested for a notification, chosen by an integer id. Ids 94 to
 * 99 are reserved and block the app, send an SMS reply to a text or to a caller, answer or reject
 * a call, or dismiss. Any other id is an index into the action list of the notification that is
 * still posted. That action's PendingIntent is fired, with any free-form reply text attached.
 * Exceptions from every branch are caught and logged in performAndroidAction, so callers never see
 * a failure.
 */
package com.garmin.android.gncs.actionhandler

import android.app.Notification
import android.app.PendingIntent
import android.app.RemoteInput
import android.content.Intent
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import com.garmin.android.gncs.GNCSApplicationInfo
import com.garmin.android.gncs.GNCSListenerService
import com.garmin.android.gncs.GNCSNotificationInfo
import com.garmin.android.gncs.SmartNotificationsUtil
import com.garmin.android.gncs.persistence.CacheManager
import com.garmin.android.gncs.settings.GNCSSettings
import com.garmin.android.gncs.settings.SmartNotificationsConfig
import com.garmin.android.gncs.sms.sendSms
import com.garmin.android.util.GNCSCoreUtil.tracelog
import com.garmin.android.util.GNCSCoreUtil.tracelogWARN

// Reserved action ids 94..99; any other id is an index into the notification's own actions
fun GNCSListenerService.performAndroidAction(notificationInfo: GNCSNotificationInfo, actionId: Int, payload: String?) {
    try {
        when (actionId) {
            99 -> blockApp(notificationInfo)
            94 -> replyTextMessage(this, notificationInfo, payload)
            95 -> replyIncomingCall(this, notificationInfo, payload)
            96 -> answerIncomingCall()
            97 -> rejectIncomingCall(notificationInfo)
            98 -> dismiss(notificationInfo)
            else -> handleAction(this, notificationInfo, actionId, payload)
        }
    } catch (throwable: Exception) {
        // Failures are logged and swallowed here, including a PendingIntent.CanceledException from
        // handleAction.
        tracelog("performAndroidAction -> ${throwable.message}", throwable)
    }
}

/**
 * Returns null rather than an empty list when the notification declares no actions.
 */
private fun getActions(notification: Notification): List<Notification.Action>? = notification.actions?.toList()

private fun getWearableActions(notification: Notification): List<Notification.Action>? {
    return try {
        // Any Throwable while reading the wearable extender yields null, which callers treat as
        // having no wearable actions.
        Notification.WearableExtender(notification).actions
    } catch (throwable: Throwable) {
        null
    }
}

@Throws(PendingIntent.CanceledException::class)
private fun handleAction(service: GNCSListenerService, info: GNCSNotificationInfo, id: Int, message: String?) {
    tracelog("performAndroidAction -> handle action [${info.packageName}]")

    // The notification is fetched again by key, so if it has already been removed, nothing
    // happens.
    val notification = service.getActiveNotifications(arrayOf(info.notificationKey)).firstOrNull()?.notification ?: return

    // The per-package config picks the list. With only-wearable, the wearable list is used even if
    // it is empty. With prefer-wearable, the standard list is used only when the wearable list is
    // null or empty. Otherwise the reverse applies: for example, an empty standard list and two
    // wearable actions makes id 1 select the second wearable action.
    val actions = when {
        SmartNotificationsConfig.getInstance().onlyUseWearableActions(info.packageName) -> getWearableActions(notification)
        SmartNotificationsConfig.getInstance().preferWearableActions(info.packageName) ->
            getWearableActions(notification)?.ifEmpty { getActions(notification) } ?: getActions(notification)
        else -> getActions(notification)?.ifEmpty { getWearableActions(notification) } ?: getWearableActions(notification)
    }

    // The id is a zero-based index, and an out-of-range id gives null: id 5 with three actions
    // only logs a warning.
    val action = actions?.getOrNull(id)

    if (action == null) {
        tracelogWARN("No action found to handle id [$id]")
        return
    }

    var replyIntent: Intent? = null
    // A reply is attached only for a non-empty message and an action with a free-form RemoteInput.
    // The text is stored under that input's resultKey. Otherwise the fill-in intent stays null and
    // the action fires without reply data.
    if (!message.isNullOrEmpty()) {
        action.remoteInputs?.firstOrNull { it.allowFreeFormInput }?.run {
            replyIntent = Intent().apply { RemoteInput.addResultsToIntent(action.remoteInputs, this, Bundle().apply { putString(resultKey, message) }) }
        }
    }

    tracelog("Sending intent to action .")
    // If actionIntent is null, nothing is sent.
    action.actionIntent?.send(service.applicationContext, 0, replyIntent)
}

private fun blockApp(info: GNCSNotificationInfo) {
    tracelog("performAndroidAction -> block app [${info.packageName}]")
    // Persists a GNCSApplicationInfo for the package with its boolean set to false, and leaves the
    // notification itself in place.
    GNCSSettings.getInstance().save(GNCSApplicationInfo(info.packageName, false))
}

private fun replyTextMessage(service: GNCSListenerService, info: GNCSNotificationInfo, message: String?) {
    // The checks run in order: empty number, a number that is not in global format, then empty
    // message. The first one that fails is logged and no SMS is sent.
    when {
        info.phoneNumber.isEmpty() -> tracelog("performAndroidAction -> reply text message not performed, phone number is empty")
        !PhoneNumberUtils.isGlobalPhoneNumber(info.phoneNumber) -> tracelog("performAndroidAction -> reply text message not performed, phone number is illegal")
        message.isNullOrEmpty() -> tracelog("performAndroidAction -> reply text message not performed, message is empty")
        else -> {
            tracelog(
                "performAndroidAction -> reply text message performed, sending message [${SmartNotificationsUtil.obfuscateIfNeeded(
                    message
                )}] to phone number [${SmartNotificationsUtil.obfuscateIfNeeded(info.phoneNumber)}]"
            )
            sendSms(service.applicationContext, info.phoneNumber, message)

            // Once the text is sent dismiss the notification
            service.dismiss(info)
        }
    }
}

private fun replyIncomingCall(service: GNCSListenerService, info: GNCSNotificationInfo, message: String?) {
    // The destination number comes from the first active cached incoming-call entry that has a
    // number, not from the passed notification.
    val phoneNumber = CacheManager.getNotifications(GNCSNotificationInfo.NotificationType.INCOMING_CALL).find { it.isActive && !it.phoneNumber.isNullOrEmpty() }?.phoneNumber

    if (phoneNumber.isNullOrEmpty()) {
        tracelog("performAndroidAction -> cannot reply incoming call, phone number is empty")
    } else if (message.isNullOrEmpty()) {
        tracelog("performAndroidAction -> cannot reply incoming call, message is empty")
    } else {
        tracelog(
            "performAndroidAction -> reply incoming call performed, sending message [${SmartNotificationsUtil.obfuscateIfNeeded(message)}] to phone number [${SmartNotificationsUtil.obfuscateIfNeeded(
                info.phoneNumber
            )}]"
        )
        sendSms(service.applicationContext, phoneNumber, message)
    }

    // The call is rejected whether or not the reply was sent
    service.rejectIncomingCall(info)
}
