package com.garmin.android.gncs.handlers

import com.garmin.android.gncs.GNCSNotificationInfo

/** The call screening app: its notifications keep the decision made so far (no caller shows more). */
class ShouldIAnswerAppHandler : AbstractAppHandler() {
    override fun shouldSendToDevice(ni: GNCSNotificationInfo, shouldSend: Boolean): Boolean = shouldSend
}
