package com.garmin.realtimesettings.app.constants

/**
 * Whether the paired device is connected. DeviceView matches a status message against these
 * names.
 */
enum class DeviceConnectionStatus {
    CONNECTED,
    NOT_CONNECTED
}
