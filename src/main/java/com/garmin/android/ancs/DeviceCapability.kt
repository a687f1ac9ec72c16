package com.garmin.android.ancs

/** What a device tells the phone it handles beyond the basic notification protocol. */
enum class DeviceCapability {
    /** The device takes a MODIFIED event for a notification it was told was ADDED. */
    MODIFIED_NOTIFICATIONS_AFTER_ADDED
}
