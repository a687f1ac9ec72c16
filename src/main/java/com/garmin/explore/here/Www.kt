/*
 * Holds a labelled string value with optional categories for JSON mapping.
 */
package com.garmin.explore.here

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Www (
    val categories: List<Category>?,
    val label: String?,
    val value: String
)
