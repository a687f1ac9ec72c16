package com.garmin.explore.here

import com.squareup.moshi.JsonClass

/**
 * Optional language, preferred flag and string value; every field nullable.
 */
@JsonClass(generateAdapter = true)
internal data class State(
    val language: String?,
    val preferred: Boolean?,
    val value: String?,
)
