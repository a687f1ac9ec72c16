package com.garmin.explore.deviceinteraction

import app.device.UnitId
import app.device.unitIdFromLong
import com.garmin.device.datatypes.DeviceProfile
import com.garmin.device.pairing.devices.DeviceInfoDTO
import com.garmin.device.sharing.management.dtos.SharedDeviceInfo

/**
 * Wraps the raw long unit ID; the DeviceInfoDTO and SharedDeviceInfo variants below do the same.
 */
fun DeviceProfile.toUnitId(): UnitId {
    return UnitId.unitIdFromLong(this.unitId)
}

/**
 * Get unit ID as [UnitId] object
 */
fun DeviceInfoDTO.toUnitId(): UnitId {
    return UnitId.unitIdFromLong(this.unitId)
}

/**
 * Get unit ID as [UnitId] object
 */
fun SharedDeviceInfo.toUnitId(): UnitId {
    return UnitId.unitIdFromLong(this.unitID)
}
