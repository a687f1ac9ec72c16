package com.garmin.android.gncs.handlers

import com.garmin.android.gncs.GNCSNotificationInfo
import com.garmin.android.util.GNCSCoreUtil

/**
 * Handler that never sends the notification regardless of what was previously set
 */
class DoNotSendAppHandler : AbstractAppHandler() {
    override fun shouldSendToDevice(
        ni: GNCSNotificationInfo,
        shouldSend: Boolean
    ): Boolean {
        GNCSCoreUtil.tracelog("DoNotSendAppHandler: not sending notification for package [" + ni.packageName + "]")
        // Returns false even when every earlier handler chose to send.
        return false
    }
}
