/*
 * Handles the notification's "don't ask again" tap. It removes the access-required notification,
 * then tells the configured app callback, if one exists, that the user blocks these requests.
 */
package com.garmin.android.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.garmin.android.gncs.GNCSListenerService

class DoNotAskPermissionAgainReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val appContext = context.applicationContext
        dismissServiceNotEnabledNotification(appContext)
        GNCSListenerService.getConfig()?.appCallback?.userBlocksNotificationAccessRequests()
    }
}
