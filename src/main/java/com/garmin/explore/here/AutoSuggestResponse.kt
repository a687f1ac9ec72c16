/*
 * Holds the result items and query terms of a suggestion response, both of which are required.
 */
package com.garmin.explore.here

import com.squareup.moshi.JsonClass
import suggest.SuggestResponse

@JsonClass(generateAdapter = true)
data class AutoSuggestResponse(val items: List<HereResultItem>, val queryTerms: List<String>) :
    SuggestResponse()
