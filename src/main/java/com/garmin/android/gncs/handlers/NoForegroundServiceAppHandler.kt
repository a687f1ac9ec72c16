/*
 * Clears the send decision for notifications flagged FLAG_FOREGROUND_SERVICE and passes the rest
 * through unchanged; an incoming false is returned as false without checking flags.
 */
package com.garmin.android.gncs.handlers

import android.app.Notification
import com.garmin.android.gncs.GNCSNotificationInfo
import com.garmin.android.util.GNCSCoreUtil

/**
 * App Handler implementation that does not send notifications that are marked as foreground service
 */
class NoForegroundServiceAppHandler : AbstractAppHandler() {
    override fun shouldSendToDevice(ni: GNCSNotificationInfo, shouldSend: Boolean): Boolean {
        var doSend = false
        if (shouldSend) {
            // Unlike the foreground-and-ongoing handler, the foreground flag alone is enough to
            // block the send.
            if ((ni.notificationFlags and Notification.FLAG_FOREGROUND_SERVICE) == 0) {
                doSend = true
            } else {
                GNCSCoreUtil.tracelog("DoNotSendIfForegroundServiceAppHandler: not sending notification for package [" + ni.packageName + "] -> foreground service flag set")
            }
        }
        return doSend
    }
}
