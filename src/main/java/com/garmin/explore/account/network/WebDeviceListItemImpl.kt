/*
 * Holds one decoded device list entry; every field is nullable, so absent keys simply stay null.
 */
package com.garmin.explore.account.network

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WebDeviceListItemImpl(
  val partNumber: String?,
  val productDisplayName: String?,
  val productSku: String?,
  val imageUrl: String?,
  val unitId: String?,
  val deviceCategories: List<String>?
)
