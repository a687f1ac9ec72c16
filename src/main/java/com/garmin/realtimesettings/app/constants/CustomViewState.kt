package com.garmin.realtimesettings.app.constants

/**
 * State that a row with an accessory (icon or progress bar) shows; views switch on it when a
 * transform reports an update.
 */
enum class CustomViewState {
    DEFAULT,
    UNKNOWN,
    DISABLED,
    IN_PROGRESS,
    PREFERRED_ACTIVITY_DEVICE_SELECTED,
    CUSTOM_ALERT_VOLUME
}
