package com.garmin.explore.here

import com.squareup.moshi.JsonClass
import search.OnlineSearchResponse

/**
 * The items of a discover or link search; the list is required.
 */
@JsonClass(generateAdapter = true)
data class SearchResponse(val items: List<HereResultItem>) : OnlineSearchResponse
