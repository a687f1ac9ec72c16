/*
 * Response model whose single required result carries a location, an address component and an
 * integer city code.
 */
package com.garmin.explore.here

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReverseGeocodingResponse(
  val result: ReverseGeocodingInfo,
) {

  @JsonClass(generateAdapter = true)
  data class ReverseGeocodingInfo(
    val location: BaiduLocation,
    val addressComponent: AddressComponent,
    val cityCode: Int,
  )

}
