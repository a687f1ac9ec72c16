/*
 * Holds a list of suggestion items, each of which requires name, city and district, while
 * location, uid and address may be null.
 */
package com.garmin.explore.here

import com.squareup.moshi.JsonClass
import suggest.SuggestResponse

@JsonClass(generateAdapter = true)
data class BaiduAutoSuggestResponse(val result: List<AutoSuggestItem>) : SuggestResponse() {
  @JsonClass(generateAdapter = true)
  data class AutoSuggestItem(
      val name: String,
      val location: BaiduLocation?,
      val uid: String?,
      val address: String?,
      val city: String,
      val district: String,
  )
}
