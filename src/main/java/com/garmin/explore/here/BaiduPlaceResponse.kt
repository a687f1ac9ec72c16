package com.garmin.explore.here

import com.squareup.moshi.JsonClass

/**
 * The details of one place; the result is required.
 */
@JsonClass(generateAdapter = true)
data class BaiduPlaceResponse(val result: BaiduPOI)
