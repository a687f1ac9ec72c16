/*
 * Holds one changed id of any type, an attribute and its part types.
 */
package com.garmin.explore.sync

data class WebIdWithParts<out T>(
    val id: Any?,
    val attribute: T,
    val parts: List<Int>,
)
