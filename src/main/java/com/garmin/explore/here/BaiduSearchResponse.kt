package com.garmin.explore.here

import com.squareup.moshi.JsonClass
import search.OnlineSearchResponse

/**
 * The places of a search; the list is required.
 */
@JsonClass(generateAdapter = true)
data class BaiduSearchResponse(val results: List<BaiduPOI>) : OnlineSearchResponse
