/*
 * Pairs a part's optional edit date with a flag marking it derived.
 */
package com.garmin.explore.sync.library.web

import java.util.Date

data class SyncPartVersion(
    val editDate: Date?,
    val derived: Boolean,
)
