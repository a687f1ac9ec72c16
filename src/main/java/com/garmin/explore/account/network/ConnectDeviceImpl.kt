/*
 * One device's part number and application key; Moshi requires both as non-null JSON strings.
 */
package com.garmin.explore.account.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConnectDeviceImpl(
    @Json(name = "partNumber") val partNumber: String,
    @Json(name = "applicationKey") val applicationKey: String
)
