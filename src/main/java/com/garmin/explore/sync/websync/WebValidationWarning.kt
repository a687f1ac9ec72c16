package com.garmin.explore.sync.websync

/**
 * A warning about a problem with an object or collection of objects,
 * described by [message], together with the [entities] it concerns.
 */
data class WebValidationWarning(
    val message: String,
    val entities: Set<Any>,
)
