package com.garmin.explore.deviceinteraction

import com.garmin.device.datatypes.DeviceProfile

/**
 * Returns the display name of the device for use in the UI.
 *
 * @return deviceFullName if it is not null, or the device name or unit ID
 */
fun DeviceProfile.getDisplayName(): String = this.deviceFullName ?: getDeviceNameOrUnitId()

/**
 * @return the device name if there is one present. If no name, return the unit ID as string
 */
fun DeviceProfile.getDeviceNameOrUnitId(): String = this.deviceName ?: this.toUnitId().toString()
