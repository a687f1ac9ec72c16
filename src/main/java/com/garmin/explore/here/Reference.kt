/*
 * JSON model pairing an optional id with an optional Supplier; both may be null.
 */
package com.garmin.explore.here

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class Reference(
    val id: String?,
    val supplier: Supplier?,
)
