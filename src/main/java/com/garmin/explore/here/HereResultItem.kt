/*
 * Immutable JSON model of a result item, in which id and title are required and every other
 * property is nullable.
 */
package com.garmin.explore.here

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HereResultItem(
  val address: Address?,
  val href: String?,
  val contacts: List<Contacts>?,
  val id: String,
  val position: Position?,
  val resultType: String?,
  val title: String
)
