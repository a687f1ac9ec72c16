package com.garmin.mapengine

/**
 * @property [overrideDefaultMapsDirectory] option to use the external maps directory instead of the default maps directory.
 * @property [externalMapsDirectory] path to the external maps directory
 */
data class ImportMapsConfiguration(
    val overrideDefaultMapsDirectory: Boolean,
    val externalMapsDirectory: String,
)
