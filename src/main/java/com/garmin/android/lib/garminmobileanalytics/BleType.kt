package com.garmin.android.lib.garminmobileanalytics

/**
 * Kind of Bluetooth LE security a device was set up with, reported to analytics.
 */
enum class BleType {
    NONE,
    AUTH,
    BONDING
}
