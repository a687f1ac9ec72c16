/*
 * Holds the list of country codes read from a JSON "countries" array.
 */
package com.garmin.geolocation.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WebCountriesListModel(
    @Json(name = "countries") val countryCodeList: List<String>,
)
