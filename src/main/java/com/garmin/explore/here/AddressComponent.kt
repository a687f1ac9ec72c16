/*
 * Holds the parsed parts of an address, in which country is the only property that must be
 * non-null; every other property may be absent or null.
 */
package com.garmin.explore.here

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class AddressComponent(
    val province: String?,
    val city: String?,
    val district: String?,
    val country: String,
    val country_code: Int?,
    val country_code_iso: String?,
    val country_code_iso2: String?,

    val city_level: Int?,
    val town: String?,
    val adcode: Int?,
    val street: String?,
    val street_number: String?,
    val distance: String?,
)
