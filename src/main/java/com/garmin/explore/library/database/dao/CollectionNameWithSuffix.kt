package com.garmin.explore.library.database.dao

/**
 * A collection name that is taken, as the unique-name lookup reads it: the name and the numeric
 * suffix after "name-" (0 for the bare name).
 */
data class CollectionNameWithSuffix(val name: String, val suffix: Int)
