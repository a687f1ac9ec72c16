/*
 * Holds a place category in which every field is optional.
 */
package com.garmin.explore.here

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Category(
  val id: String?,
  val name: String?,
  val primary: Boolean?
)
