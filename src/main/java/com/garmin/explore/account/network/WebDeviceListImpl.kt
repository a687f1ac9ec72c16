/*
 * Device list response whose three fields may each be absent or null.
 */
package com.garmin.explore.account.network

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class WebDeviceListImpl(
    val numOfDevices: Int?,
    val cacheRefreshDate: String?,
    val devices: List<WebDeviceListItemImpl>?,
)
