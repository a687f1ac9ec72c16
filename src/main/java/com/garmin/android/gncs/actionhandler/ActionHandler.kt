package com.garmin.android.gncs.actionhandler

import com.garmin.android.framework.util.inject.Injector
import com.garmin.android.gncs.GNCSListenerService
import com.garmin.android.gncs.GNCSNotificationInfo
import com.garmin.android.gncs.GNCSNotificationManager
import com.garmin.android.gncs.persistence.CacheManager
import com.garmin.android.gncs.telephony.answerCall
import com.garmin.android.gncs.telephony.rejectCall
import com.garmin.android.util.GNCSCoreUtil

/**
 * Accept a ringing phone. Will not perform any checks.
 */
fun GNCSListenerService.answerIncomingCall() {
    GNCSCoreUtil.tracelog("performAction -> accept incoming call")
    // Nothing here checks that a call is actually ringing.
    answerCall(this)
}

/**
 * Rejects a ringing phone using the active notification that matches the given notification key.
 */
fun GNCSListenerService.rejectIncomingCall(notificationInfo: GNCSNotificationInfo) {
    GNCSCoreUtil.tracelog("performAction -> reject incoming call")

    // Nothing is rejected if no active notification matches the key.
    getActiveNotifications(arrayOf(notificationInfo.notificationKey))?.firstOrNull()?.also {
        rejectCall(this, it)
    }
}

/**
 * Dismisses a notification and potential summary notification.
 */
fun GNCSListenerService.dismiss(notificationInfo: GNCSNotificationInfo) {
    // The summary is resolved before the child is cancelled. It stays null when the manager says
    // not to remove it or the cache holds none for the group.
    val summaryNotification = if (Injector.singletonOf(GNCSNotificationManager::class.java).shouldRemoveSummaryFor(notificationInfo)) CacheManager.getGroupSummaryNotification(notificationInfo.groupKey) else null

    GNCSCoreUtil.tracelog("performAndroidAction -> notification dismissed" + if (summaryNotification != null) ", including group summary" else "")
    cancelNotification(notificationInfo.notificationKey)

    summaryNotification?.let {
        cancelNotification(it.notificationKey)
    }
}
