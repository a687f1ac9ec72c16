/*
 * Clears the send decision for notifications carrying FLAG_LOCAL_ONLY and passes others through;
 * an incoming false stays false, so this handler can only veto.
 */
package com.garmin.android.gncs.handlers

import android.app.Notification
import com.garmin.android.gncs.GNCSNotificationInfo
import com.garmin.android.util.GNCSCoreUtil

/**
 * App Handler implementation that does not send notifications that are marked as local only
 */
class DoNotSendIfLocalAppHandler : AbstractAppHandler() {
    override fun shouldSendToDevice(ni: GNCSNotificationInfo, shouldSend: Boolean): Boolean {
        var doSend = false
        if (shouldSend) {
            // Other flags, such as ongoing or foreground service, do not affect this check.
            if ((ni.notificationFlags and Notification.FLAG_LOCAL_ONLY) == 0) {
                doSend = true
            } else {
                GNCSCoreUtil.tracelog("DoNotSendIfLocalAppHandler: not sending notification for package [" + ni.packageName + "] -> local only flag set")
            }
        }
        return doSend
    }
}
