/*
 * Pairs a location string with the time at which it was cached.
 */
package com.garmin.android.lib.legal.privacyconsent

data class CachedLocation(val location: String, val cachedTimestamp: Long)
