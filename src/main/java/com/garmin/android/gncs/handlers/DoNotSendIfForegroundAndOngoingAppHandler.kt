/*
 * Vetoes a pending send when the notification is both a foreground service and ongoing; it can
 * only keep or clear the incoming shouldSend, never turn false into true.
 */
package com.garmin.android.gncs.handlers

import android.app.Notification
import com.garmin.android.gncs.GNCSNotificationInfo
import com.garmin.android.util.GNCSCoreUtil

/**
 * Never send foreground ongoing notifications
 */
class DoNotSendIfForegroundAndOngoingAppHandler : AbstractAppHandler() {
    override fun shouldSendToDevice(
        ni: GNCSNotificationInfo,
        shouldSend: Boolean
    ): Boolean {
        var doSend = false
        if (shouldSend) {
            val flags = ni.notificationFlags
            // Both flags must be set; a foreground-service notification that is not ongoing still
            // goes through.
            if ((flags and Notification.FLAG_FOREGROUND_SERVICE != 0)
                && (flags and Notification.FLAG_ONGOING_EVENT != 0)) {
                GNCSCoreUtil.tracelog("DoNotSendIfForegroundAndOngoingAppHandler: not sending notification for package [" + ni.packageName + "]")
            } else {
                doSend = true
            }
        }
        return doSend
    }
}
