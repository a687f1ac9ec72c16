/*
 * Moshi model pairing a location string with its consent entries; both fields are non-null.
 */
package com.garmin.explore.region.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConsentInfo(
	@Json(name = "Location") val location: String,
	@Json(name = "Consents") val consents: List<Consents>
)
