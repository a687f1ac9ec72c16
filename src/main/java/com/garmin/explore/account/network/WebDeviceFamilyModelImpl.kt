/*
 * Holds one device family name and its parsed device list, and exposes both through
 * AccountDevices, where getUserId returns the family name.
 */
package com.garmin.explore.account.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WebDeviceFamilyModelImpl(
    @Json(name = "deviceFamily") val deviceFamily: String,
    @Json(name = "devices") @get:JvmName("devicesOfFamily") val devices: List<ExploreSupportedDeviceImpl>,
) : AccountDevices {
    override fun getUserId(): String = deviceFamily

    override fun getDevices(): List<ExploreSupportedDeviceImpl> = devices
}
