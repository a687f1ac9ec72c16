/*
 * A device count paired with its list of ConnectDeviceImpl entries, both mapped from JSON keys.
 */
package com.garmin.explore.account.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConnectDevicesListImpl(
    @Json(name = "numOfDevices") val numOfDevices: Int,
    @Json(name = "devices") val devices: List<ConnectDeviceImpl>
)
