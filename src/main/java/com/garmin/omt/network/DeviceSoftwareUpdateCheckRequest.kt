/*
 * Request body pairing the garminDeviceXml string with an enableDeltas flag; both are required
 * when read from JSON.
 */
package com.garmin.omt.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceSoftwareUpdateCheckRequest(
    @Json(name = "garminDeviceXml") val garminDeviceXml: String,
    @Json(name = "enableDeltas") val enableDeltas: Boolean,
)
