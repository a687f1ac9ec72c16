/*
 * Holds one place record, where only name is non-nullable; the annotation asks Moshi codegen to
 * build BaiduPOIJsonAdapter.
 */
package com.garmin.explore.here

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BaiduPOI(
    val name: String,
    val location: BaiduLocation?,
    val address: String?,
    val telephone: String?,
    val province: String?,
    val city: String?,
    val area: String?,
    val uid: String?,
    val detail_info: DetailInfo?
)
