/*
 * Callbacks a device-removal menu item reports to: it asks for a preferred tracker through a
 * nullable-result callback, then hears of failure or success.
 */
package com.garmin.realtimesettings.app.transforms.delegates

import java.util.HashSet

import kotlin.Pair

interface MenuDeviceRemoveOperationListener : MenuItemListener {
    fun preferredActivityTrackerNeeded(
        activityTrackers: HashSet<Pair<String, Long>>,
        callback: (Pair<String, Long>?) -> Unit
    )

    fun onDeviceRemovalFailed(warningMessage: String, error: Throwable)
    fun onDeviceSuccessfullyRemoved()
}
