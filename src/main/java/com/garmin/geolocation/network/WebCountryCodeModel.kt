/*
 * Holds an optional country value read from a JSON "country" field.
 */
package com.garmin.geolocation.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WebCountryCodeModel(
    @Json(name = "country") val country: String?
)
