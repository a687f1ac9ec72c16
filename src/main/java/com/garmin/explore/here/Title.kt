package com.garmin.explore.here

import com.squareup.moshi.JsonClass

/**
 * Optional start and end integers, either of which may be null.
 */
@JsonClass(generateAdapter = true)
data class Title(
  val end: Int?,
  val start: Int?,
)
