/*
 * Turns a declined send back into a send unless the package is disabled in GNCSSettings or the
 * notification type is restricted in SmartNotificationsConfig. An incoming true is returned
 * unchanged without consulting either setting.
 */
package com.garmin.android.gncs.handlers

import com.garmin.android.gncs.GNCSNotificationInfo
import com.garmin.android.gncs.settings.GNCSSettings
import com.garmin.android.gncs.settings.SmartNotificationsConfig
import com.garmin.android.util.GNCSCoreUtil

/**
 * Handler that sends all notifications if notifications are enabled (for that app) and the type
 * is not restricted, regardless of what was previously set
 */
class SendOverrideAppHandler : AbstractAppHandler() {

    override fun shouldSendToDevice(
        ni: GNCSNotificationInfo,
        shouldSend: Boolean
    ): Boolean {
        // Defaults to true, so only the two checks below can decline.
        var doSend = true
        if (!shouldSend) {
            // The package check runs first, so a disabled package is logged as disabled even if
            // its type is also restricted.
            if (!GNCSSettings.getInstance().isPackageEnabled(ni.packageName)) {
                GNCSCoreUtil.tracelog("SendOverrideAppHandler: not sending notification for disabled package [" + ni.packageName + "]")
                doSend = false
            } else if (SmartNotificationsConfig.getInstance().isRestrictedType(ni.type)) {
                GNCSCoreUtil.tracelog("SendOverrideAppHandler: not sending notification for restricted type [" + ni.type + "]")
                doSend = false
            } else {
                GNCSCoreUtil.tracelog("SendOverrideAppHandler: sending notification for package [" + ni.packageName + "]")
            }
        }
        return doSend
    }
}
