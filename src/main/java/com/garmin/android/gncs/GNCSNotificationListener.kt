package com.garmin.android.gncs

/** Told by [GNCSNotificationManager] when a notification for the device is posted, updated or removed. */
interface GNCSNotificationListener {
    fun onNotificationPosted(sbn: GNCSNotificationInfo)

    fun onNotificationRemoved(sbn: GNCSNotificationInfo)

    fun onNotificationUpdated(sbn: GNCSNotificationInfo)
}
