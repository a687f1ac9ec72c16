package com.garmin.android.gncs.handlers

import android.app.Notification
import com.garmin.android.gncs.GNCSNotificationInfo
import com.garmin.android.util.GNCSCoreUtil

/**
 * Also sends notifications that were not going to be sent when they are ongoing and not high priority
 */
class SendUnlessOngoingAndHighPriorityAppHandler : AbstractAppHandler() {
    override fun shouldSendToDevice(
        ni: GNCSNotificationInfo,
        shouldSend: Boolean
    ): Boolean {
        // An incoming true always stays true; this handler only rescues refused notifications.
        var doSend = true
        if (!shouldSend) {
            // Rescued only when ongoing and below HIGH. For example, DEFAULT (0) is below HIGH
            // (1), so it is sent, while HIGH or MAX stays refused.
            if (
                (ni.notificationFlags and Notification.FLAG_ONGOING_EVENT) != 0 &&
                ni.priority < Notification.PRIORITY_HIGH
            ) {
                GNCSCoreUtil.tracelog("SendUnlessOngoingAndHighPriorityAppHandler: sending notification for package [" + ni.packageName + "] -> ongoing flag set, and not high priority")
            } else {
                doSend = false
            }
        }
        return doSend
    }
}
