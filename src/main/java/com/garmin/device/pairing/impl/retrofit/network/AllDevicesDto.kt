/*
 * Gson maps the "devices" JSON array into this list of DeviceDTO.
 */
package com.garmin.device.pairing.impl.retrofit.network

import com.garmin.device.pairing.devices.DeviceDTO
import com.google.gson.annotations.SerializedName

data class AllDevicesDto(
    @field:SerializedName("devices")
    val devices: List<DeviceDTO>
)
