package com.garmin.android.gncs.handlers

import com.garmin.android.gncs.GNCSNotificationInfo
import com.garmin.android.util.GNCSCoreUtil

/**
 * The in-call screen's notifications: the ongoing one (the call being rung or held) is not sent,
 * the device hears of the call from the phone state (PhoneCallListener).
 */
open class InCallUiAppHandler : AbstractAppHandler() {
    override fun shouldSendToDevice(ni: GNCSNotificationInfo, shouldSend: Boolean): Boolean {
        if (shouldSend && ni.isOngoing) {
            GNCSCoreUtil.tracelog("${javaClass.simpleName}: not sending notification for package [" + ni.packageName + "] -> ongoing call")
            return false
        }
        return shouldSend
    }
}
