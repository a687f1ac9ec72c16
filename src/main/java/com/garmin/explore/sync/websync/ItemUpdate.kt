package com.garmin.explore.sync.websync

/**
 * An item and whether it was updated.
 */
data class ItemUpdate<T>(val item: T, val updated: Boolean)
