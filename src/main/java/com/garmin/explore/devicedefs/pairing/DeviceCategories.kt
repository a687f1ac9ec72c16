package com.garmin.explore.devicedefs.pairing

/**
 * The set of category names that Mobile Companion Core gives a device.
 */
data class DeviceCategories(val categories: Set<String>) {
    companion object
}
