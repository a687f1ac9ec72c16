package com.garmin.android.gncs

/** Told when the system connects or disconnects the notification listener ([GNCSListenerService]). */
interface SmartNotifOSServiceLifecycleCallback {
    fun onConnected()

    fun onDisconnected()
}
