package com.garmin.explore.account.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class WebDeviceFamilyModelImpl(
    @Json(name = "deviceFamily") val deviceFamily: String,
    @Json(name = "devices") override val devices: List<ExploreSupportedDeviceImpl>,
) : AccountDevices {
    /**
     * userId returns deviceFamily; no separate user id is read from the JSON.
     */
    override val userId: String
        get() = deviceFamily
}
