package com.garmin.realtimesettings.app.constants

import com.garmin.realtimesettings.R

/**
 * Whether the paired device is connected. DeviceView matches a status message against these
 * names and shows the status text [resId].
 */
enum class DeviceConnectionStatus(val resId: Int) {
    CONNECTED(R.string.label_connected),
    NOT_CONNECTED(R.string.label_not_connected)
}
