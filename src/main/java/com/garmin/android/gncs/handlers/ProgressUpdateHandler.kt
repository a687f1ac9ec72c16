/*
 * Vetoes progress update notifications: the result is the incoming shouldSend, forced to false for
 * any notification whose isProgressUpdateNotification is true.
 */
package com.garmin.android.gncs.handlers

import com.garmin.android.gncs.GNCSNotificationInfo
import com.garmin.android.util.GNCSCoreUtil

/**
 * App Handler implementation never sends notifications if it is a progress update notification
 */
class ProgressUpdateHandler : AbstractAppHandler() {
    override fun shouldSendToDevice(
        ni: GNCSNotificationInfo,
        shouldSend: Boolean
    ): Boolean {
        // The trace is written on every call, whether or not the send was already declined.
        GNCSCoreUtil.tracelog(
            "ProgressUpdateHandler.shouldSendToDevice -> " +
                " package[" + ni.packageName + "] . Notification is a progressUpdate ["
                + ni.isProgressUpdateNotification + "]."
        )
        return (shouldSend && !ni.isProgressUpdateNotification)
    }
}
