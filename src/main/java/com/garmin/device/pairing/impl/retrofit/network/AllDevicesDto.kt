package com.garmin.device.pairing.impl.retrofit.network

import com.garmin.device.pairing.devices.DeviceDTO
import serialization.ApiField

/**
 * Response body whose "devices" field maps to the list of device records.
 */
data class AllDevicesDto(
    @field:ApiField("devices")
    val devices: List<DeviceDTO>
)
