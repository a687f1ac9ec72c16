package com.garmin.explore.here

import com.squareup.moshi.JsonClass

/**
 * Holds one optional supplier id string, null when absent.
 */
@JsonClass(generateAdapter = true)
internal data class Supplier(
  val id: String?,
)
