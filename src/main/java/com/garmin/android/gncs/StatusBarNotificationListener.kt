package com.garmin.android.gncs

import android.service.notification.StatusBarNotification

/** Told of each notification the listener service sees posted or removed ([StatusBarNotificationListenerManager]). */
interface StatusBarNotificationListener {
    fun onNotificationPosted(sbn: StatusBarNotification)

    fun onNotificationRemoved(sbn: StatusBarNotification)
}
