/*
 * Holds the top-level update response: a list of device software updates and an access-level
 * string, both required.
 */
package com.garmin.omt.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceSoftwareUpdateResponse(
    @Json(name = "updates") val updates: List<DeviceSoftwareUpdate>,
    @Json(name = "accessLevel") val accessLevel: String
)
