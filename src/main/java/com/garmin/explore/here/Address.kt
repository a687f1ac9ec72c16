/*
 * Holds a single nullable label that is read from or written to JSON.
 */
package com.garmin.explore.here

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class Address(val label: String?)
