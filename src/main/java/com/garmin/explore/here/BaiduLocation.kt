package com.garmin.explore.here

import com.squareup.moshi.JsonClass

/**
 * A place's coordinates; both are required.
 */
@JsonClass(generateAdapter = true)
data class BaiduLocation(val lat: Double, val lng: Double)
